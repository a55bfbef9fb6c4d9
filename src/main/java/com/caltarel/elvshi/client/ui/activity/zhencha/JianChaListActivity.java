/*
 * Shows the JianCha records returned by the server, optionally limited to one case, and opens a
 * detail screen for a chosen item. initView wires the header, attaches an adapter backed by the
 * jianChas list to the ListView and starts loadJianChaList. On a successful reply, the records are
 * appended to that shared list and the adapter is told to redraw. caseId and the view fields must
 * be set before initView runs, because the list setup and the request read them.
 */
package com.caltarel.elvshi.client.ui.activity.zhencha;

import android.content.Intent;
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
import com.caltarel.elvshi.client.pojo.JianCha;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import util.ViewHolder;

public class JianChaListActivity extends BaseActivity {

    ListView listView;

    /**
     * Optional filter: when it is null or empty, the request is sent without a CaseId parameter,
     * as TextUtils.isEmpty treats both the same.
     */
    String caseId;

    /**
     * The ListView shows this in place of the rows whenever the adapter reports zero items,
     * including before the first reply arrives.
     */
    View emptyView;

    JianChaAdapter adapter;
    /**
     * Backing store read directly by JianChaAdapter; it is created in initView before the adapter
     * is attached, so getCount never sees it unset.
     */
    List<JianCha> jianChas;

    View backView;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    void initView() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.question);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help page that HomeActivity.findQuestionUrl gives for this class.
                openWebPage(HomeActivity.findQuestionUrl(JianChaListActivity.class));
            }
        });

        titleView.setText("检察机关");
        listView.setEmptyView(emptyView);
        jianChas = new ArrayList();
        adapter = new JianChaAdapter();
        listView.setAdapter(adapter);

        loadJianChaList();
    }

    void openDetail(JianCha jianCha) {
        // Targets JianChaDetailActivity_, which reads the record back from the same "jianchaItem"
        // extra.
        Intent it = new Intent(this, JianChaDetailActivity_.class);
        it.putExtra("jianchaItem", jianCha);
        startActivity(it);
    }

    private void loadJianChaList() {
        AppRequest.Build builder = new AppRequest.Build("Job/GetCaseJianChaList");
        if (!TextUtils.isEmpty(caseId)) {
            builder.addParam("CaseId", caseId);
        }
        AppRequest request = builder.create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showProgress();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                dismissProgress();
                AppResponse response = (AppResponse) result.getAttach();
                // Only Status 0 is treated as success; other statuses and exceptions leave the
                // list as it is, so emptyView stays visible if nothing has loaded.
                if (response.Status == 0) {
                    List<JianCha> jianChas = response.resultsToList(JianCha.class);
                    // addAll appends, so rows from an earlier load stay in front of the new ones;
                    // the list is never cleared here.
                    JianChaListActivity.this.jianChas.addAll(jianChas);
                    // Makes the ListView call getCount and getView again; a count above zero also
                    // hides emptyView.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(AgnettyResult result) {
                dismissProgress();
            }
        }).execute();
    }

    /**
     * Reads the activity's jianChas list directly, so rows added to that list show up after the
     * next notifyDataSetChanged without any copying.
     */
    class JianChaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jianChas.size();
        }

        @Override
        public Object getItem(int position) {
            return jianChas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            JianCha jianCha = (JianCha) getItem(position);

            // A recycled row from the ListView is reused, so a layout is inflated only when none
            // is passed in.
            if (view == null) {
                view = LinearLayout.inflate(JianChaListActivity.this, R.layout.item_jiancha_list, null);
            }

            TextView caseNumberText = ViewHolder.get(view, R.id.text1);
            TextView agencyText = ViewHolder.get(view, R.id.text2);
            TextView departmentText = ViewHolder.get(view, R.id.text3);
            TextView handlerText = ViewHolder.get(view, R.id.text4);
            TextView phoneText = ViewHolder.get(view, R.id.text5);
            TextView dateText = ViewHolder.get(view, R.id.text6);

            caseNumberText.setText(jianCha.CaseIdTxt);
            // Province, Capital and City are joined with no separator before the suffix, unlike
            // the spaced form on the detail screen.
            agencyText.setText("办案机关：" + jianCha.Province + jianCha.Capital + jianCha.City + "检察院");
            departmentText.setText("部门：" + jianCha.BuMen);
            handlerText.setText("承办人：" + jianCha.LxRen);
            phoneText.setText("联系电话：" + jianCha.Phone);
            // The two dates are joined by a bare hyphen, e.g. "a" and "b" give "a-b" after the
            // label.
            dateText.setText("审查起诉日期：" + jianCha.ScBegDate + "-" + jianCha.ScEndDate);

            return view;
        }
    }
}
