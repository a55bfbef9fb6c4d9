/*
 * Shows a titled prompt for users who aren't logged in, with a button that opens the login form.
 * refreshView copies titleText into titleView once per content view. The inflated view is kept
 * across view recreation until onDestroy.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;

import base.BaseFragment;

public class UnloginFragment extends BaseFragment {

    private Activity activity;

    TextView titleView;

    String titleText = "";

    public void refreshView() {
        // Tagging contentView makes later calls return at once until onDestroy drops the view.
        // This method also stores the activity that onSubmitClick needs.
        if (contentView.getTag() != null) {
            return;
        }
        contentView.setTag(new Object());
        activity = getActivity();
        titleView.setText(titleText);
    }

    void onSubmitClick(View view) {
        Intent intent = new Intent(activity, LoginFormActivity_.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates once and reuses the view. It is detached from any old parent first, because a
        // view can have only one parent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_unlogin, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Dropping contentView makes the next onCreateView inflate an untagged view, so
        // refreshView runs again.
        activity = null;
        contentView = null;
        super.onDestroy();
    }
}
