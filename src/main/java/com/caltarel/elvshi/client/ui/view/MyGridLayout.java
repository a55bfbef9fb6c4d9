/*
 * Lays children out in a fixed four-column grid, filling rows left to right. onMeasure measures
 * each row twice: first to find the tallest cell, then to force every cell in that row to that
 * height. It sums the row heights plus one gap between rows. onLayout places children using those
 * measured heights, so it relies on onMeasure having run first. Each row's top moves down by the
 * previous row's height, which every cell in that row now shares.
 */
package com.caltarel.elvshi.client.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of 4 equal columns. Each row is as tall as its tallest cell, and cells are 1 px apart so
 * the background shows through as dividers.
 */
public class MyGridLayout extends ViewGroup {

   private static final int COLUMNS = 4;
   private static final int GAP = 1;

   public MyGridLayout(Context context) {
      super(context);
   }

   public MyGridLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * The inner width is what remains after the three one-pixel gaps, split four ways, and any
    * remainder is dropped. For example, width 403 with no padding gives (403 - 3) / 4 = 100 px per
    * cell. The result is clamped at zero for very narrow widths.
    */
   private int cellWidth(int width) {
      return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - GAP * (COLUMNS - 1)) / COLUMNS);
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth(width), MeasureSpec.EXACTLY);
      int height = getPaddingTop() + getPaddingBottom();
      for (int rowStart = 0; rowStart < getChildCount(); rowStart += COLUMNS) {
         int rowEnd = Math.min(rowStart + COLUMNS, getChildCount());
         int rowHeight = 0;
         for (int i = rowStart; i < rowEnd; i++) {
            // First pass: with an unconstrained height, each cell reports its natural height.
            getChildAt(i).measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
         }
         // Second pass: every cell is re-measured at exactly the row height, so shorter cells
         // stretch to fill the row.
         for (int i = rowStart; i < rowEnd; i++) {
            getChildAt(i).measure(cellWidthSpec, MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
         }
         // The gap is added only between rows, never above the first row.
         height += rowHeight + (rowStart > 0 ? GAP : 0);
      }
      setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      int cellWidth = cellWidth(r - l);
      int top = getPaddingTop();
      for (int i = 0; i < getChildCount(); i++) {
         View child = getChildAt(i);
         int column = i % COLUMNS;
         if (column == 0 && i > 0) {
            // The previous child is the last cell of the prior row. After the second measure pass,
            // all cells in that row share its height.
            top += getChildAt(i - 1).getMeasuredHeight() + GAP;
         }
         int left = getPaddingLeft() + column * (cellWidth + GAP);
         child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
      }
   }
}
