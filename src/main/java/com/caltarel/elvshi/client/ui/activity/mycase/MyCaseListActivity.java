/*
 * Lists the user's cases. initViews sets up the title bar, a help button and an empty list backed
 * by caseList, then calls loadCaseList. That method requests Case/GetCaseList with no parameters,
 * appends the returned cases and tells the adapter to redraw. Tapping a row opens
 * CaseDetailActivity_ with that Case under "caseItem". The adapter reads caseList directly, so the
 * list has to exist before the adapter is attached.
 */
package com.caltarel.elvshi.client.ui.activity.mycase;

import android.content.Intent;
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
import com.caltarel.elvshi.client.pojo.Case;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

/**
 * 我的案件列表
 *
 */
public class MyCaseListActivity extends BaseActivity {
    View backButton;
    TextView titleText;
    ImageView rightButton;

    ListView caseListView;

    View emptyView;

    MyCaseAdapter adapter;
    /**
     * Sole data source for the adapter. It is created in initViews and filled only by
     * loadCaseList.
     */
    List<Case> caseList;

    /**
     * On Status 0 the returned cases are appended to caseList and the adapter is notified. Any
     * other status, or an exception, only hides the progress indicator.
     */
    void loadCaseList() {
        AppRequest appreq = new AppRequest.Build("Case/GetCaseList")
                .create();
        new HttpFormFuture.Builder(this).setData(appreq)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        MyCaseListActivity.this.showProgress();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        MyCaseListActivity.this.dismissProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        MyCaseListActivity.this.dismissProgress();
            /* 服务器响应 */
                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {// 正确返回结果
                            List<Case> _caseList = response.resultsToList(Case.class);
                            caseList.addAll(_caseList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).create().execute();

    }

    /**
     * Rows map one to one onto caseList by position. getItemId returns 0 for every row, so ids
     * carry no meaning and the click handler finds items by position.
     */
    class MyCaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return caseList.size();
        }

        @Override
        public Object getItem(int position) {
            return caseList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Case caseItem = (Case) getItem(position);
            // Recycled rows are reused as they are; item_my_caselist is inflated only when there
            // is no convertView. ViewHolder.get then finds the four text views inside the row.
            if (convertView == null) {
                convertView = LinearLayout.inflate(MyCaseListActivity.this, R.layout.item_my_caselist, null);
            }
            TextView _titleText = ViewHolder.get(convertView, R.id.text1);
            TextView _numberText = ViewHolder.get(convertView, R.id.text2);
            TextView _partText = ViewHolder.get(convertView, R.id.text5);
            TextView _lawyerText = ViewHolder.get(convertView, R.id.text6);

            // Each field is joined to a fixed label, so a null field shows as the text "null".
            _titleText.setText(caseItem.AyMake);
            _numberText.setText("案号　：" + caseItem.CaseID);
            _partText.setText("对方当事人：" + caseItem.DfTxt);
            _lawyerText.setText("主办律师：" + caseItem.ZBLS);
            return convertView;
        }
    }

    /**
     * Passes the Case object itself, which CaseDetailActivity_ reads back under the same
     * "caseItem" key as caseInfo.
     */
    void openCaseDetail(Case caseItem) {
        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", caseItem);
        startActivity(intent);
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.question);
        // The help button opens whatever page HomeActivity.findQuestionUrl returns for this class.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCaseListActivity.this.openWebPage(HomeActivity.findQuestionUrl(MyCaseListActivity.class));

            }
        });
        titleText.setText("案件管理");
        // The empty view shows whenever the adapter count is 0, including while the first request
        // is still pending.
        caseListView.setEmptyView(emptyView);

        // Must come before setAdapter and loadCaseList, because getCount and the request callback
        // both read caseList.
        caseList = new ArrayList<Case>();
        adapter = new MyCaseAdapter();
        caseListView.setAdapter(adapter);
        loadCaseList();
    }
}
