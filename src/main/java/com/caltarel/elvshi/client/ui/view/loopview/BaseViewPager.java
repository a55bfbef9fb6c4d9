/*
 * ViewPager with a PageChangeListener marker type. Because setOnPageChangeListener goes through
 * addOnPageChangeListener, each call adds a listener alongside those already registered rather
 * than replacing them.
 */
package com.caltarel.elvshi.client.ui.view.loopview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager with its own page-change listener type.
 */
public class BaseViewPager extends ViewPager {

   public interface PageChangeListener extends ViewPager.OnPageChangeListener {
   }

   public BaseViewPager(Context context) {
      super(context);
   }

   public BaseViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setOnPageChangeListener(PageChangeListener listener) {
      addOnPageChangeListener(listener);
   }
}
