/*
 * Builds a home screen with a title, a banner sized from the screen width and a grid of fixed
 * entries, each opening an activity. onCreateView inflates the content view once and reuses it.
 * initView is called after the view fields are bound and runs only once per content view, because
 * it is guarded by the view's tag. populateGrid inflates one cell per entry of the static
 * gridItems array and tags each cell with its entry. A single shared listener reads the tapped
 * cell's entry and starts it, or shows a toast when the entry has no activity.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.GridItem;
import com.caltarel.elvshi.client.ui.activity.apply_bill.ApplyBillAddActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.BaohanListActivity_;
import com.caltarel.elvshi.client.ui.activity.bill.CaseBillListActivity_;
import com.caltarel.elvshi.client.ui.activity.comm.CommonSelectCaseActivity_;
import com.caltarel.elvshi.client.ui.activity.court.notice.CourtNoticeListActivity_;
import com.caltarel.elvshi.client.ui.activity.docs.DocListActivity_;
import com.caltarel.elvshi.client.ui.activity.evaluation.EvaluationEditActivity_;
import com.caltarel.elvshi.client.ui.activity.evaluation.EvaluationListActivity_;
import com.caltarel.elvshi.client.ui.activity.finance.FinanceListActivity_;
import com.caltarel.elvshi.client.ui.activity.jianmian.JianMianAddActivity_;
import com.caltarel.elvshi.client.ui.activity.apply_bill.ApplyBillListActivity_;
import com.caltarel.elvshi.client.ui.activity.joblog.JobLogListActivity_;
import com.caltarel.elvshi.client.ui.activity.mycase.MyCaseListActivity_;
import com.caltarel.elvshi.client.ui.activity.other.CaseTuiFeiActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.caltarel.elvshi.client.ui.activity.pay.PayAdd1Activity_;
import com.caltarel.elvshi.client.ui.activity.pay.PayListActivity_;
import com.caltarel.elvshi.client.ui.activity.schedule.ScheduleListActivity_;
import com.caltarel.elvshi.client.ui.activity.suggestion.MySuggestionListActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.JianChaListActivity_;
import com.caltarel.elvshi.client.ui.activity.zhencha.ZhenChaListActivity_;
import com.caltarel.elvshi.client.ui.view.MyGridLayout;

import base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import util.DensityUtil;

/**
 * 首页
 */

public class HomeGridFragment extends BaseFragment {

    /**
     * These fields are package-visible so the binding subclass can assign them; they are null
     * before binding and after onDestroyView.
     */
    TextView titleView;
    ImageView bannerView;
    MyGridLayout gridLayout;

    /**
     * Format template whose %d receives the entry number, 1 to 10, for each entry's help page.
     */
    private static String helpUrlTemplate = "http://help.lawdesk.example/app_html/DModel_1_%d.html";
    /**
     * Cells are added in this array order, so it sets the grid order; there are 17 entries. The
     * optional last argument takes a context and an intent and returns the intent, matching the
     * build methods below.
     */
    public static GridItem[] gridItems = {
            new GridItem("我的案件", R.mipmap.home_icon1, MyCaseListActivity_.class, String.format(helpUrlTemplate, 1)),
            new GridItem("律师日程", R.mipmap.home_icon2, ScheduleListActivity_.class, String.format(helpUrlTemplate, 2)),
            new GridItem("服务记录", R.mipmap.home_icon3, JobLogListActivity_.class, String.format(helpUrlTemplate, 3)),
            new GridItem("法院开庭", R.mipmap.home_icon4, CourtNoticeListActivity_.class, String.format(helpUrlTemplate, 4)),
            new GridItem("侦查机关", R.mipmap.home_icon5, ZhenChaListActivity_.class, String.format(helpUrlTemplate, 5)),
            new GridItem("检察机关", R.mipmap.home_icon6, JianChaListActivity_.class, String.format(helpUrlTemplate, 6)),
            new GridItem("付款记录", R.mipmap.home_icon7, FinanceListActivity_.class, String.format(helpUrlTemplate, 7)),
            new GridItem("开票记录", R.mipmap.home_icon8, CaseBillListActivity_.class, String.format(helpUrlTemplate, 8)),

            new GridItem("退费记录", R.mipmap.home_icon10, CaseTuiFeiActivity_.class, String.format(helpUrlTemplate, 9)),

            new GridItem("建议与投诉", R.mipmap.home_icon11, MySuggestionListActivity_.class, String.format(helpUrlTemplate, 10)),
            new GridItem("电子签名", R.mipmap.home_icon12, WebActivity_.class, "http://www.lawdesk.example/Home/Pttq?Mobile=%s",
                    (context, intent) -> buildWebIntent(context, intent)),
            new GridItem("费用减免", R.mipmap.home_icon13, JianMianAddActivity_.class, ""),
            new GridItem("申请发票", R.mipmap.home_icon14, CommonSelectCaseActivity_.class, "",
                    (context, intent) -> buildInvoiceIntent(context, intent)),

            new GridItem("代理费支付", R.mipmap.home_icon15, CommonSelectCaseActivity_.class, "",
                    (context, intent) -> buildPaymentIntent(context, intent)),
            new GridItem("在线保函", R.mipmap.home_icon16, BaohanListActivity_.class, ""),
            new GridItem("在线评价", R.mipmap.home_icon17, CommonSelectCaseActivity_.class, "",
                    (context, intent) -> buildEvaluationIntent(context, intent)),
            new GridItem("文书送达", R.mipmap.home_icon18, DocListActivity_.class, ""),
    };

    private Activity activity;

    public void initView() {
        // The tag marks this content view as set up. Because onCreateView reuses the same view, a
        // later rebinding returns here instead of rebuilding the grid.
        if(contentView.getTag()!= null) return;
        activity = getActivity();
        contentView.setTag(new Object());
        titleView.setText("案件");
        clickListener = new GridItemClickListener();

        // banner image
        ViewGroup.LayoutParams lps = bannerView.getLayoutParams();
        // Multiplying before dividing keeps integer precision. For example, 1080 px wide gives
        // 1080*47/108 = 470 px, and 720 px gives 33840/108 = 313 after truncation.
        lps.height = DensityUtil.screenWidth * 47 / 108;
        bannerView.setLayoutParams(lps);

        populateGrid();
    }

    private static Intent buildWebIntent(Context context, Intent intent) {
        // The mobile number is read each time this runs, not once when gridItems is initialized.
        return intent.putExtra("url", String.format("http://www.lawdesk.example/Home/Pttq?Mobile=%s", AppGlobal.mUser.Mobile));
    }

    private static Intent buildInvoiceIntent(Context context, Intent intent) {
        // The three select-case builders share keys: a title, a type string ("2" here, "1" for
        // payment and "3" for evaluation), a label with its intent under actionIntent, and a
        // second intent under forwordIntent. The key spellings must match what the receiving
        // activity reads.
        return intent.putExtra("title", "选择案件")
                .putExtra("type", "2")
                .putExtra("actionTxt", "申请记录")
                .putExtra("actionIntent", new Intent(context, ApplyBillListActivity_.class))
                .putExtra("forwordIntent", ApplyBillAddActivity_.createIntentBuilder(context).get());
    }

    private static Intent buildPaymentIntent(Context context, Intent intent) {
        return intent.putExtra("title", "选择案件")
                .putExtra("type", "1")
                .putExtra("actionTxt", "支付记录")
                .putExtra("actionIntent", PayListActivity_.createIntentBuilder(context).get())
                .putExtra("forwordIntent", PayAdd1Activity_.intent(context).get());
    }

    private static Intent buildEvaluationIntent(Context context, Intent intent) {
        return intent.putExtra("title", "选择案件")
                .putExtra("type", "3")
                .putExtra("actionTxt", "评价记录")
                .putExtra("actionIntent", EvaluationListActivity_.builder(context).get())
                .putExtra("forwordIntent", EvaluationEditActivity_.intentBuilder(context).get());
    }

    private void populateGrid() {
        // Clearing first keeps a repeated call from adding the cells twice.
        if(gridLayout.getChildCount() > 0) {
            gridLayout.removeAllViews();
        }
        // The corner radius is computed once and shared by every icon.
        int cornerRadius = DensityUtil.dpToPx(20.0F);
        for(GridItem item : gridItems) {
            // Inflated without a parent, so addView gives the cell the grid's default layout
            // params.
            View child = LinearLayout.inflate(activity, R.layout.home_grid_item, null);
            ImageView img = child.findViewById(R.id.image);
            TextView txt = child.findViewById(android.R.id.text1);
            txt.setText(item.name);
            Glide.with(img).load(item.image).transform(new CenterCrop(), new RoundedCorners(cornerRadius)).into(img);
            gridLayout.addView(child);
            // The tag is how the shared listener learns which entry was tapped.
            child.setTag(item);
            child.setOnClickListener(clickListener);
        }

        // fill blank views
        int remainder = gridLayout.getChildCount() % 4;
        // Pads the last row to four cells with white views. With 17 entries, 17 % 4 = 1, so 3
        // blanks are added for 20 cells; a full row adds none.
        int blankCount = (remainder == 0) ? 0 : 4 - remainder;
        for(int i = 0; i < blankCount; i++) {
            View blank = new View(activity);
            blank.setBackgroundResource(android.R.color.white);
            gridLayout.addView(blank);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated once per fragment instance and reused across view
        // recreation.
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_page3, container, false);
        }

        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A reused view may still sit in the previous container, and a view can have only one
        // parent, so it is detached before being returned.
        if(parent != null) parent.removeView(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Releases the retained view at the end of the fragment's life.
        contentView = null;
        super.onDestroy();
    }

    private GridItemClickListener clickListener;
    private class GridItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only tagged grid cells get this listener; the blank cells have none, so the cast
            // always sees a GridItem.
            GridItem item = (GridItem) v.getTag();
            if(item.activity == null) {
                Toast.makeText(activity, "该功能即将上线，敬请期待", Toast.LENGTH_SHORT).show();
            }else {
                item.start(activity);
            }
        }
    }
}
