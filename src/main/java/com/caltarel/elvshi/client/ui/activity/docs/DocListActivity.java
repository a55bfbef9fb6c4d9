/*
 * Shows documents in three swipeable tabs, each a DocTabFragment built from one entry of sites.
 * initView runs after the views are bound: it styles the indicator, then links it to the ViewPager
 * through IndicatorPagerHelper. A DocTabAdapter turns each site into both a page and a tab label.
 */
package com.caltarel.elvshi.client.ui.activity.docs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.baohan.OrderSite;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;
import com.caltarel.elvshi.client.ui.view.indicator.FixedIndicatorView;
import com.caltarel.elvshi.client.ui.view.indicator.IndicatorPagerHelper;

import scrollbar.ColorScrollBar;
import transition.IndicatorTextStyle;

public class DocListActivity extends BaseActivity {

    View backButton;

    TextView titleText;

    TextView rightText;

    FixedIndicatorView indicator;

    ViewPager viewPager;

    private DocTabAdapter adapter;

    private IndicatorPagerHelper indicatorHelper;

    /**
     * Each entry's Stat (-1, 0 or 1) is passed to its tab fragment as the position and its Title
     * labels the tab; array order is tab order.
     */
    private OrderSite[] sites = {
            new OrderSite(-1, "全部文书"),
            new OrderSite(0, "未阅"),
            new OrderSite(1, "已阅")
    };

    void initView(){
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClick);
        int colorSelected = ContextCompat.getColor(this, R.color.mainColor);
        titleText.setText("文书列表");

        indicator.setScrollBar(new ColorScrollBar(this, colorSelected, 5));
        indicator.setSplitMethod(2);
        int colorUnselected = ContextCompat.getColor(this, R.color.textColorDes);
        IndicatorTextStyle style = new IndicatorTextStyle(){

            @Override
            public TextView getTextView(View itemView, int position) {
                return itemView.findViewById(R.id.text);
            }
        };
        // Selected and unselected tabs differ only in color, since both sizes are 14.4.
        style.setColors(colorSelected, colorUnselected)
                .setSizes(14.4f, 14.4f);
        indicator.setOnTransitionListener(style);
        // With three tabs, a limit of 4 keeps every page in memory once created, so switching tabs
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(4);

        indicatorHelper = new IndicatorPagerHelper(indicator, viewPager);
        adapter = new DocTabAdapter(getSupportFragmentManager());
        // The helper wires the indicator and the pager to this adapter, so it must exist before
        // the adapter is set.
        indicatorHelper.setAdapter(adapter);
    }

    private void onBackClick(View v){
        finish();
    }


    private class DocTabAdapter extends IndicatorPagerHelper.IndicatorPagerAdapter{

        public DocTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if(sites==null){
                return 0;
            }

            return sites.length;
        }

        @Override
        public Fragment getItem(int position) {
            // position indexes sites directly, so it must stay below getCount.
            OrderSite site = sites[position];

            // The fragment receives the site's Stat rather than the page index; for the second tab
            // that is 0.
            return DocTabFragment.newBuilder()
                    .setTabName(site.Title)
                    .setPosition(site.Stat)
                    .build();
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup parent) {
            OrderSite site = sites[position];
            // A recycled tab view is reused and only its text is updated; a new one wraps its
            // width and fills the height.
            if(convertView==null){
                convertView = View.inflate(DocListActivity.this,
                        R.layout.baohan_order_list_tab_top, null);
                convertView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView textView = convertView.findViewById(R.id.text);
            textView.setText(site.Title);
            return convertView;
        }
    }
}
