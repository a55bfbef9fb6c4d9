/*
 * Lists court notices from Job/GetCourtList, optionally filtered by caseId. initViews sets up the
 * title bar, a help button, the empty view and the adapter, then calls loadNotices. On success,
 * loadNotices appends the results to notices and refreshes NoticeAdapter. Tapping a row opens
 * CourtNoticeDetailActivity_ for a result with request code 1. The views and caseId are assigned
 * before initViews runs.
 */
package com.caltarel.elvshi.client.ui.activity.court.notice;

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
import com.caltarel.elvshi.client.pojo.CourtNotice;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.HomeActivity;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import util.ViewHolder;

public class CourtNoticeListActivity extends BaseActivity {

    ListView list;
    NoticeAdapter adapter;
    /**
     * Backing list shared with NoticeAdapter. It is created in initViews and only ever appended
     * to.
     */
    List<CourtNotice> notices;
    View emptyView;
    /**
     * Optional case filter. When it is null or empty, the request asks for notices without a
     * CaseId.
     */
    String caseId;
    View backButton;
    TextView titleView;
    ImageView rightButton;
    TextView rightTextView;

    /**
     * The detail screen's result comes back under request code 1. The notice travels as a
     * Serializable extra.
     */
    void openDetail(CourtNotice item) {
        Intent intent = new Intent(this, CourtNoticeDetailActivity_.class);
        intent.putExtra("noticeItem", item);
        startActivityForResult(intent, 1);
    }

    private void loadNotices() {
        AppRequest.Build builder = new AppRequest.Build("Job/GetCourtList");
        // TextUtils.isEmpty treats null and an empty string alike, so either one omits the CaseId
        // parameter.
        if (!TextUtils.isEmpty(caseId)) {
            builder.addParam("CaseId", caseId);
        }
        AppRequest req = builder.create();
        new HttpFormFuture.Builder(this).setData(req).setListener(
                new AgnettyFutureListener() {
                    @Override
                    public void onStart(AgnettyResult result) {
                        showProgress();
                    }

                    @Override
                    public void onComplete(AgnettyResult result) {
                        dismissProgress();
                        AppResponse resp = (AppResponse) result.getAttach();
                        // Status 0 means success. The results are appended to whatever notices
                        // already holds, not swapped in.
                        if (resp.Status == 0) {
                            List<CourtNotice> out = resp.resultsToList(CourtNotice.class);
                            notices.addAll(out);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // A failure leaves the list unchanged. With zero rows loaded, the empty
                        // view stays visible.
                        dismissProgress();
                    }
                }).execute();
    }

    void initViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.question);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help page URL is looked up in HomeActivity by this class.
                openWebPage(HomeActivity.findQuestionUrl(CourtNoticeListActivity.class));
            }
        });
        titleView.setText("法院/法庭提醒");
        // The ListView shows emptyView whenever the adapter reports zero rows.
        list.setEmptyView(emptyView);

        // Created before setAdapter, because getCount reads notices.size() as soon as the adapter
        // is attached.
        notices = new ArrayList();
        adapter = new NoticeAdapter();
        list.setAdapter(adapter);
        loadNotices();
    }

    /**
     * Reads the outer notices list directly. Row views are recycled, and their children are
     * fetched through ViewHolder.
     */
    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            CourtNotice item = (CourtNotice) getItem(position);
            // Inflates only when no recycled view is given. Every child is rewritten below either
            // way, so nothing from the old row is left.
            if (view == null) {
                view = LinearLayout.inflate(CourtNoticeListActivity.this, R.layout.item_court_notice_list, null);
            }
            ImageView bellImage = ViewHolder.get(view, R.id.bell);
            TextView title = ViewHolder.get(view, R.id.text1);
            TextView caseNumber = ViewHolder.get(view, R.id.text2);
            TextView courtAcceptance = ViewHolder.get(view, R.id.text4);
            TextView filingTime = ViewHolder.get(view, R.id.text5);
            TextView courtTime = ViewHolder.get(view, R.id.text6);
            TextView appealTime = ViewHolder.get(view, R.id.text7);
            TextView verdictTime = ViewHolder.get(view, R.id.text8);
            TextView note = ViewHolder.get(view, R.id.text9);

            title.setText(item.Title);
            caseNumber.setText(item.CaseIdTxt);
            courtAcceptance.setText("受理法院：" + item.FaYuan);
            // Dates appear here as stored on the notice. The detail screen formats them through
            // JsonUtil.
            filingTime.setText("立案时间：" + item.LiAnDate);
            courtTime.setText("开庭时间：" + item.KaiTingDate);
            appealTime.setText("上诉时间：" + item.ShangSuDate);
            verdictTime.setText("宣判时间：" + item.XuanPanDate);
            note.setText("备　　注：" + item.Des);
            // For example, when IsKT equals "1" the row gets a black bell and dark gray text. Any
            // other value, including null, gives an orange bell and yellow text.
            if ("1".equals(item.IsKT)) {
                bellImage.setImageResource(R.mipmap.bell_black);
                title.setTextColor(ContextCompat.getColor(CourtNoticeListActivity.this, R.color.common_color_dark_gray));
                caseNumber.setTextColor(ContextCompat.getColor(CourtNoticeListActivity.this, R.color.common_color_dark_gray));
            } else {
                bellImage.setImageResource(R.mipmap.bell_orange);
                title.setTextColor(ContextCompat.getColor(CourtNoticeListActivity.this, R.color.common_color_yellow));
                caseNumber.setTextColor(ContextCompat.getColor(CourtNoticeListActivity.this, R.color.common_color_yellow));
            }
            return view;
        }
    }
}
