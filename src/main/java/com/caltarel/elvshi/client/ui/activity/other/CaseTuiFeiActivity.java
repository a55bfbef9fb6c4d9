/*
 * Lists TuiFei entries from the server, optionally limited to one case, and lets the user expand
 * one row at a time to read its full reason text. initViews wires the header, creates the empty
 * backing list and the adapter, attaches them to the ListView and then calls loadTuiList. The
 * success callback of loadTuiList appends the parsed entries to tuiFeiList and refreshes the
 * adapter. Row taps go through onListItemClick to the adapter's toggleExpanded, which tracks a
 * single expanded position; the empty view shows while there are no rows.
 */
package com.caltarel.elvshi.client.ui.activity.other;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.TuiFei;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

public class CaseTuiFeiActivity extends BaseActivity {
    /**
     * Optional; when it is null or empty the request is sent without a CaseId filter.
     */
    String caseId;
    View backButton;
    TextView titleText;
    ImageView helpButton;
    TextView rightText;
    ListView listView;
    View emptyView;

    private List<TuiFei> tuiFeiList;
    TuiFeiAdapter adapter;

    void onListItemClick(int position) {
        adapter.toggleExpanded(position);
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setImageResource(R.mipmap.question);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page that HomeActivity.findQuestionUrl returns for this screen's
                // class.
                openWebPage(HomeActivity.findQuestionUrl(CaseTuiFeiActivity.class));
            }
        });
        titleText.setText("退费申请");

        listView.setEmptyView(emptyView);
        // Created before the adapter is attached because getCount reads tuiFeiList, and the list
        // view may ask for the count as soon as setAdapter runs.
        tuiFeiList = new ArrayList<>();
        adapter = new TuiFeiAdapter();
        listView.setAdapter(adapter);

        loadTuiList();
    }

    class TuiFeiAdapter extends BaseAdapter {
        /**
         * A value of -1 means no row is expanded, so at most one row is expanded at a time.
         */
        private int expandedPosition = -1;

        // Tapping the expanded row again collapses it
        void toggleExpanded(int pos) {
            // With row 3 expanded, tapping 3 gives -1, while tapping 5 gives 5 and collapses 3.
            // notifyDataSetChanged redraws so the previous row returns to a single line.
            expandedPosition = (pos == expandedPosition) ? -1 : pos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tuiFeiList.size();
        }

        @Override
        public Object getItem(int position) {
            return tuiFeiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The entry's ID is used as the row id.
            return tuiFeiList.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TuiFei tuiFei = (TuiFei) getItem(position);
            View view = convertView;
            // Rows are recycled: a new view is inflated only when there is none to reuse.
            if (view == null) {
                view = LinearLayout.inflate(CaseTuiFeiActivity.this, R.layout.item_case_tuifei, null);
            }
            TextView text1 = ViewHolder.get(view, R.id.text1);
            TextView text2 = ViewHolder.get(view, R.id.text2);
            TextView text3 = ViewHolder.get(view, R.id.text3);
            TextView text4 = ViewHolder.get(view, R.id.text4);
            TextView text5 = ViewHolder.get(view, R.id.text5);
            text1.setText(tuiFei.CaseIdTxt);
            text2.setText("申请日期：" + tuiFei.Addtime);
            text3.setText("退费金额：" + tuiFei.Price);
            text4.setText("申请人：" + tuiFei.UName);
            text5.setText("退费事由：" + tuiFei.Des);
            // Both branches are needed because a recycled view keeps the line mode of whatever row
            // it showed before.
            if (position == expandedPosition) {
                text5.setSingleLine(false);
            } else {
                text5.setSingleLine();
            }
            return view;
        }
    }

    private void loadTuiList() {
        AppRequest.Build build = new AppRequest.Build("Job/GetCaseTuiList");
        if (!TextUtils.isEmpty(caseId)) {
            build.addParam("CaseId", caseId);
        }
        AppRequest request = build.create();
        new HttpFormFuture.Builder(this).setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult agnettyResult) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        dismissProgress();
                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // A non-zero Status, like a network exception, leaves the list unchanged
                        // and shows no message.
                        if (response.Status == 0) {
                            List<TuiFei> list = response.resultsToList(TuiFei.class);
                            // Appends rather than replaces, so the list grows with each successful
                            // call.
                            tuiFeiList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        dismissProgress();
                    }
                })
                .execute();
    }
}
