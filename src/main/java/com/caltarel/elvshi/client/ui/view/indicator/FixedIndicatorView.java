/*
 * Horizontal strip of tab views supplied by an adapter, with a selection bar drawn over the
 * children. setTabs rebuilds the tabs, handing old views back to the adapter by index, and routes
 * each tab's click to the tab listener. setCurrentItem marks the selected tab and applies the text
 * style. onPageScrolled only stores the scroll state and redraws. dispatchDraw then places the bar
 * between the scrolled tab and the next one, in proportion to the scroll offset, and fitTab sets
 * each tab's width from the split method.
 */
package com.caltarel.elvshi.client.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import scrollbar.ColorScrollBar;
import transition.IndicatorTextStyle;

/**
 * Row of tabs that all fit on screen, with a bar under the selected tab that follows the pager.
 * Split method 0 gives every tab the same width, 2 lets each tab wrap its content.
 */
public class FixedIndicatorView extends LinearLayout {

   /**
    * fitTab treats any value other than SPLITMETHOD_WRAP the same as this equal split.
    */
   private static final int SPLITMETHOD_EQUALS = 0;
   private static final int SPLITMETHOD_WRAP = 2;

   interface OnTabClickListener {
      void onTabClick(int position);
   }

   private ColorScrollBar scrollBar;
   private IndicatorTextStyle textStyle;
   private OnTabClickListener tabClickListener;
   private int splitMethod = SPLITMETHOD_EQUALS;
   private int currentItem;
   private int scrollPosition;
   private float scrollOffset;

   public FixedIndicatorView(Context context) {
      this(context, null);
   }

   public FixedIndicatorView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setOrientation(HORIZONTAL);
      // Clears the no-draw flag that ViewGroups start with, so this view takes part in drawing.
      setWillNotDraw(false);
   }

   public void setScrollBar(ColorScrollBar scrollBar) {
      this.scrollBar = scrollBar;
      invalidate();
   }

   /**
    * Existing tabs are re-fitted here; tabs created later are fitted in setTabs.
    */
   public void setSplitMethod(int splitMethod) {
      this.splitMethod = splitMethod;
      for (int i = 0; i < getChildCount(); i++) {
         fitTab(getChildAt(i));
      }
   }

   public void setOnTransitionListener(IndicatorTextStyle textStyle) {
      this.textStyle = textStyle;
      updateTabs();
   }

   void setOnTabClickListener(OnTabClickListener listener) {
      this.tabClickListener = listener;
   }

   void setTabs(IndicatorPagerHelper.IndicatorPagerAdapter adapter) {
      // The old children are kept so the adapter can reuse the view at the same index as its
      // convertView.
      View[] oldTabs = new View[getChildCount()];
      for (int i = 0; i < oldTabs.length; i++) {
         oldTabs[i] = getChildAt(i);
      }
      removeAllViews();
      for (int i = 0; i < adapter.getCount(); i++) {
         View tab = adapter.getTabView(i, i < oldTabs.length ? oldTabs[i] : null, this);
         // Each click listener captures its own index, so a tab reports its position rather than
         // the loop's final value.
         final int position = i;
         tab.setOnClickListener(v -> {
            if (tabClickListener != null) {
               tabClickListener.onTabClick(position);
            }
         });
         fitTab(tab);
         addView(tab);
      }
      // Keeps the selection in range when the tab count shrinks; with zero tabs it becomes 0.
      if (currentItem >= getChildCount()) {
         currentItem = Math.max(0, getChildCount() - 1);
      }
      updateTabs();
   }

   private void fitTab(View tab) {
      ViewGroup.LayoutParams old = tab.getLayoutParams();
      LayoutParams params;
      if (splitMethod == SPLITMETHOD_WRAP) {
         // Wrap mode keeps any width already in the tab's params, falling back to wrap content.
         // The height always fills the strip.
         params = new LayoutParams(old != null ? old.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      } else {
         // Zero width with weight 1 makes LinearLayout divide the width equally among the tabs.
         params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
      }
      tab.setLayoutParams(params);
   }

   /**
    * A settled selection resets the bar to rest under the selected tab with no offset.
    */
   void setCurrentItem(int position) {
      currentItem = position;
      scrollPosition = position;
      scrollOffset = 0;
      updateTabs();
   }

   /**
    * Runs on every scroll frame and only redraws; the selected tab changes through setCurrentItem
    * instead.
    */
   void onPageScrolled(int position, float offset) {
      scrollPosition = position;
      scrollOffset = offset;
      invalidate();
   }

   private void updateTabs() {
      for (int i = 0; i < getChildCount(); i++) {
         View tab = getChildAt(i);
         tab.setSelected(i == currentItem);
         if (textStyle != null) {
            textStyle.apply(tab, i, i == currentItem);
         }
      }
      invalidate();
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      // Nothing is drawn without a bar, or when the scroll position is past the last tab, for
      // example right after the tabs shrink.
      if (scrollBar == null || scrollPosition >= getChildCount()) {
         return;
      }
      View tab = getChildAt(scrollPosition);
      float left = tab.getLeft();
      float width = tab.getWidth();
      View next = scrollPosition + 1 < getChildCount() ? getChildAt(scrollPosition + 1) : null;
      // For example, a tab at left 0 and width 100, a next tab at left 100 and width 150, and
      // offset 0.5 give a bar at left 50 with width 125.
      if (next != null && scrollOffset > 0) {
         left += (next.getLeft() - tab.getLeft()) * scrollOffset;
         width += (next.getWidth() - tab.getWidth()) * scrollOffset;
      }
      // The bar is drawn along the bottom edge, with its top at the view height minus the bar
      // height.
      scrollBar.draw(canvas, left, getHeight() - scrollBar.getHeight(), width);
   }
}
