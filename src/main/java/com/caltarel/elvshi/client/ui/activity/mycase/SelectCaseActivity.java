/*
 * Lets the user pick a case and hands it back to the caller. The list is loaded from
 * Case/GetCaseList and each row gets a select button. Tapping that button returns the row's Case
 * under "caseItem" with RESULT_OK and closes the screen. Subclasses can add request parameters
 * through configureRequest and change what a selection does by overriding returnSelected. The
 * protected fields give them the same views and list.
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
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

/**
 * 选择案件
 *
 */
public class SelectCaseActivity extends BaseActivity {
    protected View backButton;
    protected TextView titleText;
    protected ImageView rightButton;
    protected TextView rightText;

    protected ListView caseListView;

    protected View emptyView;

    protected SelectCaseActivity.SelectCaseAdapter adapter;
    protected List<Case> caseList;

    /**
     * Hook called by loadCaseList after the builder is made and before create. It is empty here,
     * so the base request carries no parameters; a subclass could, for example, call addParam on
     * the builder.
     */
    protected void configureRequest(AppRequest.Build builder) {

    }

    /**
     * A Status 0 reply is appended to caseList and the adapter is notified. Other statuses and
     * exceptions only dismiss the progress indicator.
     */
    void loadCaseList() {
        AppRequest.Build build = new AppRequest.Build("Case/GetCaseList");
        configureRequest(build);

        AppRequest appreq = build.create();
        new HttpFormFuture.Builder(this).setData(appreq)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        SelectCaseActivity.this.showProgress();
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        SelectCaseActivity.this.dismissProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        SelectCaseActivity.this.dismissProgress();
            /* 服务器响应 */
                        AppResponse response = (AppResponse) result.getAttach();
                        if (response.Status == 0) {// 正确返回结果
                            List<Case> _caseList = response.resultsToList(Case.class);
                            caseList.addAll(_caseList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }).execute();

    }




    /**
     * The adapter also serves as the single click listener for every select button. Each button's
     * tag identifies which case was chosen.
     */
    class SelectCaseAdapter extends BaseAdapter implements  View.OnClickListener {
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
            if (convertView == null) {
                convertView = LinearLayout.inflate(SelectCaseActivity.this, R.layout.item_select_case, null);
            }
            TextView _titleText = ViewHolder.get(convertView, R.id.text1);
            TextView _numberText = ViewHolder.get(convertView, R.id.text2);
            TextView _partText = ViewHolder.get(convertView, R.id.text5);
            TextView _lawyerText = ViewHolder.get(convertView, R.id.text6);
            TextView _selectButton = ViewHolder.get(convertView, android.R.id.button1);

            _titleText.setText(caseItem.AyMake);
            _numberText.setText("案号　：" + caseItem.CaseID);
            _partText.setText("对方当事人：" + caseItem.DfTxt);
            _lawyerText.setText("主办律师：" + caseItem.ZBLS);
            // The listener and tag are set on every bind, not only on inflation. A recycled row
            // therefore reports the case it now shows, not the one it showed before.
            _selectButton.setOnClickListener(this);
            _selectButton.setTag(caseItem);
            return convertView;
        }

        @Override
        public void onClick(View view) {
            // Reads back the Case that getView stored on this button.
            Case caseItem = (Case) view.getTag();
            returnSelected(caseItem);
        }
    }


    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The caller reads the choice under the "caseItem" key. If the user leaves by the back button
     * instead, no result is set and the caller receives RESULT_CANCELED.
     */
    protected void returnSelected(Case c) {
        Intent intent = new Intent();
        intent.putExtra("caseItem", c);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the detail screen for c without returning a result, leaving this selection screen on
     * the back stack.
     */
    protected void openCaseDetail(Case c)
    {

        Intent intent = new Intent(this, CaseDetailActivity_.class);
        intent.putExtra("caseItem", c);
        startActivity(intent);
    }

    protected void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClicked);
        titleText.setText("案件管理");
        caseListView.setEmptyView(emptyView);

        // Must be created before setAdapter and loadCaseList, because getCount and the request
        // callback both read caseList.
        caseList = new ArrayList<Case>();
        adapter = new SelectCaseAdapter();
        caseListView.setAdapter(adapter);
        loadCaseList();
    }
}
