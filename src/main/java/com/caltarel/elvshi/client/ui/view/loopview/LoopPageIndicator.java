/*
 * Row of ImageView dots. initDots rebuilds the dots and stores the two drawable ids that
 * setCurrentPosition uses. setCurrentPosition expects a real index from 0 to count - 1; any other
 * value leaves every dot showing the normal drawable.
 */
package com.caltarel.elvshi.client.ui.view.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Row of dots, one per banner; the current one shows the focus drawable.
 */
public class LoopPageIndicator extends LinearLayout {

   private int normalDrawable;
   private int focusDrawable;

   public LoopPageIndicator(Context context) {
      super(context);
   }

   public LoopPageIndicator(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void initDots(int current, int count, int normalDrawable, int focusDrawable) {
      this.normalDrawable = normalDrawable;
      this.focusDrawable = focusDrawable;
      removeAllViews();
      // A 4 dp margin on each side, converted to pixels by screen density, leaves 8 dp between
      // neighbouring dots.
      int margin = (int) (4 * getResources().getDisplayMetrics().density);
      for (int i = 0; i < count; i++) {
         ImageView dot = new ImageView(getContext());
         LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         params.setMargins(margin, 0, margin, 0);
         addView(dot, params);
      }
      setCurrentPosition(current);
   }

   public void setCurrentPosition(int position) {
      for (int i = 0; i < getChildCount(); i++) {
         ((ImageView) getChildAt(i)).setImageResource(i == position ? focusDrawable : normalDrawable);
      }
   }
}
