/*
 * Builds a home screen as a two-column grid: a carousel header at adapter position 0, then a
 * full-width row of three shortcut buttons, then product cards fetched from the server. initViews
 * wires the adapter, span lookup, spacing decoration and header, then starts two asynchronous
 * requests. One refills the banners list that the carousel's adapter holds; the other appends to
 * products, which ProductAdapter reads at adapter position minus its one header slot. The carousel
 * loops only between onResume and onPause. Product and button taps send the user to the login
 * screen first while AppGlobal.mUser is null.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.bumptech.glide.Glide;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.future.HttpFormFuture;
import com.caltarel.elvshi.client.pojo.AppGlobal;
import com.caltarel.elvshi.client.pojo.BannerInfo;
import com.caltarel.elvshi.client.pojo.IProduct;
import com.caltarel.elvshi.client.pojo.event.LoginEvent;
import com.caltarel.elvshi.client.pojo.http.AppRequest;
import com.caltarel.elvshi.client.pojo.http.AppResponse;
import com.caltarel.elvshi.client.ui.activity.account.LoginFormActivity_;
import com.caltarel.elvshi.client.ui.activity.apply_bill.ApplyBillAddActivity_;
import com.caltarel.elvshi.client.ui.activity.baohan.BaohanListActivity_;
import com.caltarel.elvshi.client.ui.activity.comm.CommonSelectCaseActivity_;
import com.caltarel.elvshi.client.ui.activity.apply_bill.ApplyBillListActivity_;
import com.caltarel.elvshi.client.ui.activity.order.OrderFormActivity_;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;
import com.caltarel.elvshi.client.ui.activity.pay.PayAdd1Activity_;
import com.caltarel.elvshi.client.ui.activity.pay.PayListActivity_;
import com.caltarel.elvshi.client.ui.view.loopview.BaseViewPager;
import com.caltarel.elvshi.client.ui.view.loopview.InfiniteAdapter;
import com.caltarel.elvshi.client.ui.view.loopview.LoopPageIndicator;
import com.caltarel.elvshi.client.ui.view.loopview.LoopViewPager;

import adapter.BannerAdapter;
import base.BaseFragment;
import org.androidannotations.api.builder.ActivityStarter;
import util.AppUtil;
import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment {
    RecyclerView recyclerView;
    TextView titleView;
    private Activity activity;
    private LoopViewPager bannerPager;
    private LoopPageIndicator bannerIndicator;
    /**
     * Adapter data after the header: index 0 holds the BannerInfo placeholder and products are
     * appended after it. Both loadProducts's callback and ProductAdapter read this list.
     */
    private List<Object> products = new ArrayList<>();
    private InfiniteAdapter bannerAdapter;
    /**
     * BannerAdapter is given this list instance, so loadBanners refills it in place rather than
     * assigning a new list, which the adapter would never see.
     */
    private List<BannerInfo> banners;
    /**
     * Inflated on each initViews pass and wrapped by the single HeaderHolder, so it must exist
     * before the RecyclerView asks for a type 0 holder.
     */
    private View headerView;

    /**
     * Wraps BannerAdapter in InfiniteAdapter; pager positions are mapped back to a banner index by
     * taking them modulo getRealCount, as onPageSelected does.
     */
    private View createHeader() {
        View headView = View.inflate(activity, R.layout.page1_list_header, null);
        bannerPager = headView.findViewById(R.id.loopViewPager);
        bannerIndicator = headView.findViewById(R.id.loopViewIndicator);
        banners = new ArrayList<>();
        bannerAdapter = new InfiniteAdapter(new BannerAdapter(activity, banners));
        bannerPager.setInfinateAdapter(bannerAdapter);
        bannerPager.setOnPageChangeListener(new BannerPageListener());
        return headView;
    }

    private void openLogin() {
        startActivity(new Intent(activity, LoginFormActivity_.class));
    }

    /**
     * 轮播图监听
     */
    private class BannerPageListener implements BaseViewPager.PageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // With 3 banners, pager position 7 gives 7 % 3 = 1, so the second dot lights up.
            int realCurrentItem = position % bannerAdapter.getRealCount();
            bannerIndicator.setCurrentPosition(realCurrentItem);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Asks the server for banners asynchronously; a non-zero Status leaves the current banners and
     * dots unchanged.
     */
    private void loadBanners() {
        AppRequest msg = new AppRequest.Build("Home/GetBanner").create();
        new HttpFormFuture.Builder(activity).setData(msg).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                AppResponse resp = (AppResponse) result.getAttach();
                if (resp.Status == 0) {
                    List<BannerInfo> list = resp.resultsToList(BannerInfo.class);
                    // Clearing and refilling the same list keeps BannerAdapter's reference valid.
                    banners.clear();
                    banners.addAll(list);
                    bannerAdapter.notifyDataSetChanged();
                    // The empty check avoids a modulo by a zero real count; with 2 banners and
                    // current item 5 the focused dot is 5 % 2 = 1.
                    int realCurrentItem = banners.isEmpty() ? 0 : bannerPager.getCurrentItem() % bannerAdapter.getRealCount();
                    // Rebuilds the indicator with one dot per banner, using the normal and focus
                    // drawables.
                    bannerIndicator.initDots(realCurrentItem, banners.size(), R.drawable.indicator_dot_normal, R.drawable.indicator_dot_focus);
                }
            }
        }).execute();
    }

    /**
     * At index 0 the placeholder sits at adapter position 1, just below the header; as a
     * non-IProduct item it gets view type 3 and spans both columns.
     */
    private void insertBannerPlaceholder() {
        products.add(0, new BannerInfo());
    }

    /**
     * Sends the app's version name as the Number parameter. Results are appended rather than
     * replacing the list, so initViews clears products before calling this.
     */
    private void loadProducts() {
        AppRequest msg = new AppRequest.Build("Order/GetProductList").addParam("Number", AppUtil.getVersionName(activity)).create();
        new HttpFormFuture.Builder(activity).setData(msg).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                AppResponse resp = (AppResponse) result.getAttach();
                if (resp.Status == 0) {
                    List<IProduct> list = resp.resultsToList(IProduct.class);
                    // Appends after the placeholder; a second successful call without clearing
                    // would add the same products again.
                    products.addAll(list);
                    productAdapter.notifyDataSetChanged();
                }
            }
        }).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the carousel's automatic looping; onPause stops it again.
        bannerPager.startLoop();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerPager.stopLoop();
    }

    /**
     * view总入口
     */
    public void initViews() {
        // The tag is a once-only guard. contentView is reused across onCreateView calls, so setup
        // runs once per inflated view. Once onDestroy drops contentView, a fresh view gets set up again.
        if(null!=contentView.getTag())return;
        contentView.setTag(new Object());
        // createHeader, GridSpacingDecoration's constructor and both requests use activity, so it
        // is set before any of them run.
        activity = getActivity();
        titleView.setText("晨光法务中心");//顶部标题
        // Created before the span lookup and decoration, both of which call into productAdapter.
        productAdapter = new ProductAdapter(activity);//核心

        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header and BannerInfo rows take both columns and products take one, so
                // positions 0 and 1 each fill a row and positions 2 and 3 share the next one.
                if (productAdapter.isHeader(position) || productAdapter.getItem(position) instanceof BannerInfo) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());

        // Must run before setAdapter, because onCreateViewHolder wraps headerView for the type 0
        // row.
        headerView = createHeader();//轮播图
        loadBanners();
        // A view set up again after onDestroy starts from an empty list, not the old rows.
        products.clear();
        // Inserted before loadProducts's asynchronous append, so the button row always stays at
        // index 0.
        insertBannerPlaceholder();//占位符，系列功能按钮
        loadProducts();
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(LoginEvent loginEvent) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //避免onCreateView执行多次刷新
        if (contentView == null) {
            // Inflated only when contentView is null, which holds on the first call and again
            // after onDestroy clears it.
            contentView = inflater.inflate(R.layout.fragment_page1, container, false);
        }
        ViewGroup mViewGroup = (ViewGroup) contentView.getParent();
        // A view can have only one parent, and adding the reused contentView to a new container
        // while it is still attached to the old one throws IllegalStateException.
        if (null != mViewGroup) {
            mViewGroup.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        // Clearing contentView makes the next onCreateView inflate a fresh view with no tag, so
        // initViews's guard lets setup run again.
        contentView = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adds gaps around rows and draws gray separator bars over the product grid. Its constructor
     * reads activity's resources, so it must be created after activity is set.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        Paint dividerPaint;

        GridSpacingDecoration() {
            dividerPaint = new Paint();
            dividerPaint.setColor(activity.getResources().getColor(R.color.grayBgColor));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int position = parent.getChildAdapterPosition(view);
            int spanCount = lm.getSpanCount();
            int type = productAdapter.getItemViewType(position);
            // The header row gets no side or top inset and an 8dp gap below it.
            if (type == 0) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = DensityUtil.dpToPx(8);
            }
            // The button row is inset 12dp from each side.
            if (type == 3) {
                outRect.left = DensityUtil.dpToPx(12);
                outRect.right = DensityUtil.dpToPx(12);
            } else if (type == 1) {
                // Span groups are counted from adapter position 0. With the header in row 0 and
                // the button row in row 1, the first product row is row 2 and gets the 4dp top
                // gap.
                if (lm.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = DensityUtil.dpToPx(4);
                }
                // With params.getSpanIndex() of 0 the margins are 16dp left and 2dp right; otherwise they are
                // mirrored.
                if (params.getSpanIndex() == 0) {
                    outRect.left = DensityUtil.dpToPx(16);
                    outRect.right = DensityUtil.dpToPx(2);
                } else {
                    outRect.left = DensityUtil.dpToPx(2);
                    outRect.right = DensityUtil.dpToPx(16);
                }
            }
        }

        /**
         * Walks only the children currently laid out. Over each product it draws 4dp bars: one
         * above a left-column card when its row index is larger than productPos, and one along the
         * right edge of every left-column card.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = lm.getSpanCount();
            int dividerSize = DensityUtil.dpToPx(4);
            // Counts non-product children met so far in this pass. With the header and button row
            // both visible it reaches 2, so product row 2 gets no top bar and row 3 does; once the
            // header scrolls off it is 1, so row 2 gets one.
            int productPos = 0;
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) child.getLayoutParams();
                int position = parent.getChildAdapterPosition(child);
                int type = productAdapter.getItemViewType(position);
                if (type == 1) {
                    if (lm.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) > productPos && params.getSpanIndex() == 0) {
                        // This ends the bar as far from the right edge as the card starts from the
                        // left edge; a card at left 16 in a 1080px list gives a bar from 16 to
                        // 1064.
                        int right = parent.getWidth() - child.getLeft();
                        c.drawRect(child.getLeft(), child.getTop() - dividerSize, right, child.getTop(), dividerPaint);
                    }
                    if (params.getSpanIndex() == 0) {
                        // Fills the 4dp strip just right of a left-column card with the divider
                        // color.
                        c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom(), dividerPaint);
                    }
                } else {
                    productPos++;
                }
            }
        }
    }

    /**
     * Assigned in initViews; the span lookup and the decoration read it when layout runs.
     */
    private ProductAdapter productAdapter;

    class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements View.OnClickListener {

        /**
         * One header slot for the carousel. With footerCount at 0, isFooter is always false and no
         * type 2 row is ever produced.
         */
        private int headerCount = 1;
        private int footerCount = 0;
        private LayoutInflater inflater;

        public ProductAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public boolean isFooter(int position) {
            return footerCount > 0 && position >= headerCount + getProductCount();
        }

        public boolean isHeader(int position) {
            return headerCount > 0 && position < headerCount;
        }

        @Override
        public int getItemCount() {
            // One header plus the placeholder plus 6 products gives 8 rows.
            return headerCount + getProductCount() + footerCount;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 is the header, 2 a footer, 1 an IProduct, and 3 any other list item such as the
            // BannerInfo placeholder.
            if (isHeader(position)) {
                return 0;
            } else if (isFooter(position)) {
                return 2;
            } else {
                Object obj = getItem(position);
                if (obj instanceof IProduct) {
                    return 1;
                } else {
                    return 3;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only product rows are bound here. The header's content comes from the banner pager,
            // and the button row sets up its clicks in its constructor.
            if (holder instanceof HeaderHolder) {
            } else if (holder instanceof ProductHolder) {
                ProductHolder productHolder = (ProductHolder) holder;
                // Position 2 maps to products index 1, the first product after the placeholder.
                IProduct product = (IProduct) products.get(position - headerCount);
                productHolder.titleView.setText(product.Title);
                productHolder.subtitleView.setText(product.Mark);
                // onClick reads this tag to decide where a tap on the card leads.
                productHolder.itemView.setTag(product);
                // Glide is tied to the fragment's lifecycle; the launcher icon shows while loading
                // and when the load fails.
                Glide.with(HomeFragment.this)
                        .load(product.Img)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(productHolder.imageView);
            } else if (holder instanceof FooterHolder) {
            } else if (holder instanceof BannerButtonsHolder) {
            }
        }

        @Override
        public void onClick(View v) {
            // Taps by a user who is not logged in open the login screen and go no further.
            if (AppGlobal.mUser == null) {
                openLogin();
                return;
            }
            Object obj = v.getTag();
            if (obj == null) return;
            if (obj instanceof IProduct) {
                IProduct product = (IProduct) obj;
                OrderFormActivity_.builder(activity)
                        .withProductId(product.ID)
                        .withTitle(product.Title)
                        .withUnit(product.unit)
                        .start();
            } else if (obj instanceof BannerInfo) {
                String url = ((BannerInfo) obj).Links;
                if (TextUtils.isEmpty(url)) return;
                try {
                    // The http prefix also matches https links, which open in WebActivity_; any
                    // other scheme goes to the system as an ACTION_VIEW intent.
                    if (url.startsWith("http")) {
                        WebActivity_.intent(activity).url(url).start();
                    } else {
                        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(it);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //生成viewholder
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Every type 0 holder wraps the same headerView, which works because headerCount
                // is 1.
                return new HeaderHolder(headerView);
            } else if (viewType == 2) {
                return new FooterHolder(null);
            } else if (viewType == 1) {
                final View view = inflater.inflate(R.layout.home_list_item, parent, false);
                // The adapter itself handles card taps and tells targets apart through the tag set
                // in onBindViewHolder.
                view.setOnClickListener(this);
                // Forces each card to 120dp tall, whatever height the layout file sets.
                int height = DensityUtil.dpToPx(120);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
                return new ProductHolder(view);
            } else if (viewType == 3) {
                final View view = inflater.inflate(R.layout.home_list_banner_item, parent, false);
                return new BannerButtonsHolder(view);
            }
            return null;
        }

        //HomeListHeader
        class HeaderHolder extends RecyclerView.ViewHolder {
            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        //产品item
        class ProductHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView titleView;
            private TextView subtitleView;

            public ProductHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.image);
                titleView = itemView.findViewById(R.id.title);
                subtitleView = itemView.findViewById(R.id.subtitle);
            }
        }

        //脚步栏*
        class FooterHolder extends RecyclerView.ViewHolder {
            public FooterHolder(View itemView) {
                super(itemView);
            }
        }

        //系列功能按钮
        class BannerButtonsHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {
            private TextView firstButton;
            private TextView secondButton;
            private TextView thirdButton;

            public BannerButtonsHolder(View itemView) {
                super(itemView);
                firstButton = itemView.findViewById(R.id.button1);
                secondButton = itemView.findViewById(R.id.button2);
                thirdButton = itemView.findViewById(R.id.button3);
                // All three buttons share this holder's onClick, which chooses a target by view
                // id.
                firstButton.setOnClickListener(this);
                secondButton.setOnClickListener(this);
                thirdButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (AppGlobal.mUser == null) {
                    openLogin();
                    return;
                }
                // Stays null when the id matches none of the buttons, so nothing is started.
                ActivityStarter starter = null;
                switch (v.getId()) {
                    case R.id.button1:
                        // Opens the case picker with type "2"; its action goes to
                        // ApplyBillListActivity_, and it forwards to ApplyBillAddActivity_.
                        CommonSelectCaseActivity_.IntentBuilder applyBillPicker = CommonSelectCaseActivity_.builder(activity)
                                .setTitle("选择案件")
                                .setActionText("申请记录")
                                .setType("2")
                                .setActionIntent(new Intent(activity, ApplyBillListActivity_.class));
                        starter = applyBillPicker.setForwordIntent(ApplyBillAddActivity_.createIntentBuilder(activity).get());

                        break;
                    case R.id.button2:
                        // Opens the case picker with type "1"; its action goes to
                        // PayListActivity_, and it forwards to PayAdd1Activity_.
                        CommonSelectCaseActivity_.IntentBuilder payPicker = CommonSelectCaseActivity_.builder(activity)
                                .setTitle("选择案件")
                                .setActionText("支付记录")
                                .setType("1")
                                .setActionIntent(PayListActivity_.createIntentBuilder(activity).get());
                        starter = payPicker.setForwordIntent(PayAdd1Activity_.intent(activity).get());

                        break;
                    case R.id.button3:
                        // The third button skips the case picker and opens BaohanListActivity_
                        // directly.
                        starter = BaohanListActivity_.createBuilder(activity);
                        break;
                }
                if (starter != null) {
                    starter.start();
                }
            }
        }

        /**
         * Counts every entry in products, including the placeholder, so it is one more than the
         * number of real products.
         */
        public int getProductCount() {
            if (products == null) {
                return 0;
            } else {
                return products.size();
            }
        }

        public Object getItem(int i) {
            if (products == null) {
                return null;
            } else {
                // Callers check isHeader first; position 1 maps to index 0, the placeholder, while
                // position 0 would give index -1.
                return products.get(i - headerCount);
            }
        }
    }
}
