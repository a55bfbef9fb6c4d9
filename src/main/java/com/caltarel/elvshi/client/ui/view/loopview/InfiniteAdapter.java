/*
 * Wraps a PagerAdapter and multiplies its page count by REPEAT, mapping each virtual position back
 * to a real page with modulo. Update, view-matching and teardown calls pass straight through to
 * the wrapped adapter. For example, 3 real pages give 3000 positions, and position 1501 creates
 * real page 1501 % 3 = 1.
 */
package com.caltarel.elvshi.client.ui.view.loopview;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Repeats the pages of another adapter many times over, so the pager can keep turning in either
 * direction. Position p shows page p % getRealCount().
 */
public class InfiniteAdapter extends PagerAdapter {

   static final int REPEAT = 1000;

   private final PagerAdapter adapter;

   public InfiniteAdapter(PagerAdapter adapter) {
      this.adapter = adapter;
   }

   public int getRealCount() {
      return adapter.getCount();
   }

   @Override
   public int getCount() {
      return getRealCount() * REPEAT;
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      return adapter.instantiateItem(container, position % getRealCount());
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      // The divisor is at least 1 here, so the modulo still works when the wrapped adapter reports
      // no pages.
      adapter.destroyItem(container, position % Math.max(1, getRealCount()), object);
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      return adapter.isViewFromObject(view, object);
   }

   @Override
   public int getItemPosition(Object object) {
      // Reporting every item as POSITION_NONE makes the pager drop and recreate all live pages
      // whenever the data changes.
      return POSITION_NONE;
   }

   @Override
   public void startUpdate(ViewGroup container) {
      adapter.startUpdate(container);
   }

   @Override
   public void finishUpdate(ViewGroup container) {
      adapter.finishUpdate(container);
   }
}
