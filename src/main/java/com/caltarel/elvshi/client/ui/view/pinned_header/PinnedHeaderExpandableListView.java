/*
 * Expandable list that draws an extra header view over its rows for the group of the first visible
 * row. The listener creates the header once and fills it in for that group. refreshHeader measures
 * the header at the list's inner width and works out its top edge, and it runs after every layout
 * pass and every scroll. dispatchDraw draws the header after the rows, so it always sits on top.
 */
package com.caltarel.elvshi.client.ui.view.pinned_header;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the first visible group pinned at the top; the next
 * group's row pushes it up as it arrives.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

   public interface OnHeaderUpdateListener {
      View createPinnedHeaderView();

      void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
   }

   private OnHeaderUpdateListener headerUpdateListener;
   private View headerView;
   /**
    * The header's top in list coordinates: the top padding at rest, less while the next group's
    * row pushes it up.
    */
   private int headerTop;

   public PinnedHeaderExpandableListView(Context context) {
      super(context);
      setOnScrollListener(this);
   }

   public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
      super(context, attrs);
      setOnScrollListener(this);
   }

   public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      setOnScrollListener(this);
   }

   public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
      headerUpdateListener = listener;
      // The header view is created once per listener; passing null removes it.
      headerView = listener == null ? null : listener.createPinnedHeaderView();
      if (headerView != null && headerView.getLayoutParams() == null) {
         // A header without layout params is given full-width, wrap-height ones.
         headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      }
      refreshHeader();
   }

   /**
    * Taps on the pinned header reach the row under it; isHeaderGroupClickable is not used.
    */
   public void setOnGroupClickListener(OnGroupClickListener listener, boolean isHeaderGroupClickable) {
      super.setOnGroupClickListener(listener);
   }

   @Override
   protected void onLayout(boolean changed, int l, int t, int r, int b) {
      super.onLayout(changed, l, t, r, b);
      // Recomputing after each layout keeps the header right after adapter changes or a group
      // expanding or collapsing.
      refreshHeader();
   }

   @Override
   protected void dispatchDraw(Canvas canvas) {
      super.dispatchDraw(canvas);
      if (headerView != null && headerView.getVisibility() == VISIBLE) {
         canvas.save();
         // The header was laid out at 0,0, so the canvas is shifted to the left padding and
         // headerTop before drawing it.
         canvas.translate(getPaddingLeft(), headerTop);
         drawChild(canvas, headerView, getDrawingTime());
         canvas.restore();
      }
   }

   private void refreshHeader() {
      if (headerView == null) {
         return;
      }
      ExpandableListAdapter adapter = getExpandableListAdapter();
      int firstVisible = getFirstVisiblePosition();
      // -1 means the list is empty or has no adapter; the listener receives -1 in that case.
      int headerGroup = getChildCount() == 0 || adapter == null ? -1
            : getPackedPositionGroup(getExpandableListPosition(firstVisible));
      headerUpdateListener.updatePinnedHeader(headerView, headerGroup);

      int width = getWidth() - getPaddingLeft() - getPaddingRight();
      // The width excludes horizontal padding and is exact; the height is unconstrained, so the
      // header takes its natural height.
      headerView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      int headerHeight = headerView.getMeasuredHeight();
      headerView.layout(0, 0, headerView.getMeasuredWidth(), headerHeight);

      headerTop = getPaddingTop();
      // The push-up only applies when there is a following group.
      if (headerGroup >= 0 && headerGroup + 1 < adapter.getGroupCount()) {
         int nextFlat = getFlatListPosition(getPackedPositionForGroup(headerGroup + 1));
         // The child index of the next group's row; getChildAt returns null if that row is off
         // screen.
         View next = getChildAt(nextFlat - firstVisible);
         if (next != null && next.getTop() < headerTop + headerHeight) {
            // For example, with a 40 px header, no top padding and the next group's row at top 25,
            // the header's top becomes -15, so its bottom meets that row.
            headerTop = next.getTop() - headerHeight;
         }
      }
      invalidate();
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Scrolling changes the first visible group and the next row's position, so the header is
      // recomputed on every scroll callback.
      refreshHeader();
   }
}
