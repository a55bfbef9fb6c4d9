/*
 * Banner pager meant for an InfiniteAdapter. The nextPage runnable advances one page and reposts
 * itself every LOOP_INTERVAL; startLoop restarts that timer, while stopLoop and detaching from the
 * window cancel it. When the adapter's data changes while the pager is still in the first copy of
 * the pages, it jumps to the middle copy so the user can also swipe backwards.
 */
package com.caltarel.elvshi.client.ui.view.loopview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

/**
 * Banner pager that turns to the next page every few seconds between startLoop and stopLoop.
 */
public class LoopViewPager extends BaseViewPager {

   /**
    * Interval in milliseconds between automatic page turns.
    */
   private static final long LOOP_INTERVAL = 4000;

   private InfiniteAdapter infiniteAdapter;

   private final Runnable nextPage = new Runnable() {
      @Override
      public void run() {
         if (infiniteAdapter != null && infiniteAdapter.getRealCount() > 1) {
            setCurrentItem(getCurrentItem() + 1, true);
         }
         // The runnable reposts even when there is only one page, so turning starts once more
         // pages arrive.
         postDelayed(this, LOOP_INTERVAL);
      }
   };

   public LoopViewPager(Context context) {
      super(context);
   }

   public LoopViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * Once the adapter has pages, the pager starts in the middle of the repeats, on the first page.
    */
   public void setInfinateAdapter(InfiniteAdapter adapter) {
      infiniteAdapter = adapter;
      setAdapter(adapter);
      adapter.registerDataSetObserver(new DataSetObserver() {
         @Override
         public void onChanged() {
            int realCount = adapter.getRealCount();
            // For example, with 5 real pages and current item 2, the pager jumps to 5 * 500 =
            // 2500, which is real page 0. Once the pager is past the first copy, later data
            // changes leave its position alone.
            if (realCount > 0 && getCurrentItem() < realCount) {
               setCurrentItem(realCount * (InfiniteAdapter.REPEAT / 2), false);
            }
         }
      });
   }

   public void startLoop() {
      // Removing the pending callback first means repeated startLoop calls keep only one timer
      // running.
      removeCallbacks(nextPage);
      postDelayed(nextPage, LOOP_INTERVAL);
   }

   public void stopLoop() {
      removeCallbacks(nextPage);
   }

   @Override
   protected void onDetachedFromWindow() {
      stopLoop();
      super.onDetachedFromWindow();
   }
}
