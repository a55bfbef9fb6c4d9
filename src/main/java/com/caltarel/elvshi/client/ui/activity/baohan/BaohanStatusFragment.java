/*
 * Shows an order's review state as three label/value rows built from the order's StatName,
 * UpdateTimes and Remark, with no server call. The generated subclass finds container and calls
 * initStatusTab. That method adds the rows only once per cached content view by tagging the view.
 */
package com.caltarel.elvshi.client.ui.activity.baohan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderDetail;

import base.BaseFragment;

public class BaohanStatusFragment extends BaseFragment {

    OrderDetail order;
    LinearLayout container;

    private BaohanDetailActivity activity;

    private View createFieldRow(String fieldName, String value){
        View v = View.inflate(activity, R.layout.baohan_detail_field,null);

        TextView label = v.findViewById(R.id.label);
        TextView textView = v.findViewById(R.id.value);
        label.setText(fieldName);
        textView.setText(value);
        return v;
    }
    private void addStatusRows(){
        container.addView(createFieldRow("当前状态",order.StatName));
        container.addView(createFieldRow("审核时间",order.UpdateTimes));
        container.addView(createFieldRow("审核说明",order.Remark));
    }

    void initStatusTab() {
        // A non-null tag means the rows were already added to this reused view, so returning here
        // avoids adding them twice.
        if(contentView.getTag()!=null){
            return;
        }
        activity = (BaohanDetailActivity) getActivity();
        contentView.setTag(activity);
        addStatusRows();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_baohan_detail_tab3, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        activity=null;
        // Clearing contentView lets a later onCreateView inflate a fresh, untagged view, which
        // initStatusTab then fills again.
        contentView = null;
        super.onDestroy();
    }
}
