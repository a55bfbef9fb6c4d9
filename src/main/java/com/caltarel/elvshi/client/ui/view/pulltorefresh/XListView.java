/*
 * ListView with a pull-down header and a load-more footer. While the list is at the top,
 * onTouchEvent grows the header by half of each downward drag. On release it either starts a
 * refresh, if the header reached refreshHeight, or collapses the header. onScroll starts an
 * automatic load when the last row comes into view. The refreshing and loading flags block
 * overlapping requests, and the caller must call stopRefresh and stopLoadMore when the work
 * finishes to clear them.
 */
package com.caltarel.elvshi.client.ui.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header that refreshes and a footer that loads the next page, either
 * when tapped or, with auto-load on, when it scrolls into view.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

   public interface XListViewListener {
      void onRefresh();

      void onLoadMore();
   }

   private XListViewListener listener;
   private final LinearLayout headerView;
   private final TextView headerHint;
   private final TextView headerTime;
   private final TextView footerHint;
   /**
    * 60 dp in pixels: the pull distance that triggers a refresh, and the height the header holds
    * while refreshing.
    */
   private final int refreshHeight;

   private boolean pullRefreshEnabled = true;
   private boolean pullLoadEnabled;
   private boolean autoLoadEnabled;
   private boolean refreshing;
   private boolean loading;
   /**
    * -1 means no automatic load has run yet; otherwise it holds the list size at the last
    * automatic load.
    */
   private int autoLoadedCount = -1;
   /**
    * -1 means no gesture is being tracked, so the first move after a reset gives a drag of 0.
    */
   private float lastY = -1;

   public XListView(Context context) {
      this(context, null);
   }

   public XListView(Context context, AttributeSet attrs) {
      this(context, attrs, android.R.attr.listViewStyle);
   }

   public XListView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      float density = getResources().getDisplayMetrics().density;
      refreshHeight = (int) (60 * density);

      headerView = new LinearLayout(context);
      headerView.setOrientation(LinearLayout.VERTICAL);
      headerView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
      headerView.setPadding(0, 0, 0, (int) (8 * density));
      headerHint = newHint(context);
      headerTime = newHint(context);
      headerTime.setTextSize(12);
      headerView.addView(headerHint);
      headerView.addView(headerTime);
      // The header starts at zero height, and only setHeaderHeight changes it.
      headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
      // Added as a non-selectable header with no data.
      addHeaderView(headerView, null, false);

      LinearLayout footerView = new LinearLayout(context);
      footerHint = newHint(context);
      footerHint.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
      footerHint.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // A tap on the footer loads more, but startLoadMore ignores it while disabled, already
      // loading or refreshing.
      footerHint.setOnClickListener(v -> startLoadMore());
      // The footer stays hidden until setPullLoadEnable(true).
      footerHint.setVisibility(GONE);
      footerView.addView(footerHint);
      addFooterView(footerView, null, false);

      setOnScrollListener(this);
   }

   private static TextView newHint(Context context) {
      TextView text = new TextView(context);
      text.setGravity(Gravity.CENTER);
      text.setTextColor(Color.GRAY);
      return text;
   }

   public void setXListViewListener(XListViewListener listener) {
      this.listener = listener;
   }

   public void setPullRefreshEnable(boolean enable) {
      pullRefreshEnabled = enable;
      if (!enable) {
         setHeaderHeight(0);
      }
   }

   public void setPullLoadEnable(boolean enable) {
      pullLoadEnabled = enable;
      // Clearing loading and the auto-load count lets the next time the bottom is reached load
      // again.
      loading = false;
      autoLoadedCount = -1;
      footerHint.setVisibility(enable ? VISIBLE : GONE);
      footerHint.setText("查看更多");
   }

   public void setAutoLoadEnable(boolean enable) {
      autoLoadEnabled = enable;
   }

   public void setRefreshTime(String time) {
      headerTime.setText(time == null ? "" : "上次更新：" + time);
   }

   public void stopRefresh() {
      refreshing = false;
      // After a refresh, reaching the bottom auto-loads again, even if the list size is unchanged.
      autoLoadedCount = -1;
      setHeaderHeight(0);
   }

   public void stopLoadMore() {
      loading = false;
      footerHint.setText("查看更多");
   }

   private void startLoadMore() {
      // No load starts during a refresh or while another load is still running.
      if (!pullLoadEnabled || loading || refreshing) {
         return;
      }
      loading = true;
      footerHint.setText("正在加载...");
      if (listener != null) {
         listener.onLoadMore();
      }
   }

   private void startRefresh() {
      refreshing = true;
      // The header is held open at the threshold height while the refresh runs.
      setHeaderHeight(refreshHeight);
      headerHint.setText("正在刷新...");
      if (listener != null) {
         listener.onRefresh();
      }
   }

   private int getHeaderHeight() {
      return headerView.getLayoutParams().height;
   }

   private void setHeaderHeight(int height) {
      ViewGroup.LayoutParams params = headerView.getLayoutParams();
      // Heights below zero, for example from a fast upward drag, are clamped to 0.
      params.height = Math.max(0, height);
      headerView.setLayoutParams(params);
      // During a refresh the hint keeps its refreshing text; otherwise it switches between release
      // and pull text at the threshold.
      if (!refreshing) {
         headerHint.setText(params.height >= refreshHeight ? "松开刷新" : "下拉刷新");
      }
   }

   private boolean atTop() {
      // The list is at the top when the header row (position 0) is first and its top has not
      // scrolled above the top padding.
      return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      if (pullRefreshEnabled && !refreshing) {
         switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
               lastY = ev.getRawY();
               break;
            case MotionEvent.ACTION_MOVE:
               // The drag is 0 when no ACTION_DOWN was seen since the last reset.
               float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
               lastY = ev.getRawY();
               // An open header can shrink on upward moves, but a closed one only opens on a
               // downward move.
               if (atTop() && (getHeaderHeight() > 0 || dy > 0)) {
                  // Only half the finger travel is applied: a 30 px drag adds 15 px, so reaching
                  // the 60 dp threshold takes a 120 dp pull.
                  setHeaderHeight(getHeaderHeight() + (int) (dy / 2));
                  // Keeps the list pinned at the top while the header resizes; returning true
                  // stops the ListView from scrolling as well.
                  setSelection(0);
                  return true;
               }
               break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
               lastY = -1;
               if (getHeaderHeight() >= refreshHeight) {
                  startRefresh();
               } else if (getHeaderHeight() > 0) {
                  setHeaderHeight(0);
               }
               break;
         }
      }
      // Events not consumed above, and all events during a refresh, go to normal ListView
      // handling.
      return super.onTouchEvent(ev);
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // Auto-load once per list size, so a failed load is not retried over and over.
      if (autoLoadEnabled && pullLoadEnabled && !loading && visibleItemCount > 0
            && firstVisibleItem + visibleItemCount >= totalItemCount && autoLoadedCount != totalItemCount) {
         autoLoadedCount = totalItemCount;
         // Posted so that loading starts after the current scroll callback has returned.
         post(this::startLoadMore);
      }
   }
}
