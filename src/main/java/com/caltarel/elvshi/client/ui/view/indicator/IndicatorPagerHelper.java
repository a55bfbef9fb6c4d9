/*
 * Two-way link between a FixedIndicatorView and a ViewPager. The constructor routes tab clicks to
 * the pager, and the pager's scroll and selection events to the indicator. The nested adapter
 * builds a FragmentPagerAdapter from its abstract getCount and getItem, and also supplies the tab
 * views. setAdapter links the adapter back to this helper, which lets notifyDataSetChanged update
 * the pager and then rebuild the tabs.
 */
package com.caltarel.elvshi.client.ui.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Joins a FixedIndicatorView to a ViewPager of fragments: tapping a tab turns the page and turning
 * the page moves the selection.
 */
public class IndicatorPagerHelper {

   private final FixedIndicatorView indicatorView;
   private final ViewPager viewPager;
   private IndicatorPagerAdapter adapter;

   public IndicatorPagerHelper(FixedIndicatorView indicatorView, ViewPager viewPager) {
      this.indicatorView = indicatorView;
      this.viewPager = viewPager;
      // A tap only changes the pager; the indicator's selection follows through the onPageSelected
      // callback.
      indicatorView.setOnTabClickListener(position -> viewPager.setCurrentItem(position));
      viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pixel offset is dropped; the indicator works from the fractional offset alone.
            indicatorView.onPageScrolled(position, positionOffset);
         }

         @Override
         public void onPageSelected(int position) {
            indicatorView.setCurrentItem(position);
         }
      });
   }

   public void setAdapter(IndicatorPagerAdapter adapter) {
      this.adapter = adapter;
      // This back link is what lets notifyDataSetChanged rebuild the tabs. Passing the same
      // adapter to another helper points the link at that helper instead.
      adapter.helper = this;
      viewPager.setAdapter(adapter.pagerAdapter);
      refreshTabs();
   }

   public void setCurrentItem(int item, boolean smoothScroll) {
      viewPager.setCurrentItem(item, smoothScroll);
      // The indicator is set from the item the pager actually reports, not from the requested
      // index.
      indicatorView.setCurrentItem(viewPager.getCurrentItem());
   }

   private void refreshTabs() {
      // Tabs are rebuilt first, so the selection that follows applies to the new tab views.
      indicatorView.setTabs(adapter);
      indicatorView.setCurrentItem(viewPager.getCurrentItem());
   }

   public static abstract class IndicatorPagerAdapter {

      /**
       * The inner adapter forwards count and items to the abstract methods; the pager itself is
       * given this adapter.
       */
      private final FragmentPagerAdapter pagerAdapter;
      private IndicatorPagerHelper helper;

      public IndicatorPagerAdapter(FragmentManager fragmentManager) {
         pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public int getCount() {
               return IndicatorPagerAdapter.this.getCount();
            }

            @Override
            public Fragment getItem(int position) {
               return IndicatorPagerAdapter.this.getItem(position);
            }
         };
      }

      public abstract int getCount();

      public abstract Fragment getItem(int position);

      public abstract View getTabView(int position, View convertView, ViewGroup container);

      /**
       * The pager is notified before the tabs are rebuilt. Until setAdapter sets the helper, only
       * the pager is updated.
       */
      public void notifyDataSetChanged() {
         pagerAdapter.notifyDataSetChanged();
         if (helper != null) {
            helper.refreshTabs();
         }
      }
   }
}
