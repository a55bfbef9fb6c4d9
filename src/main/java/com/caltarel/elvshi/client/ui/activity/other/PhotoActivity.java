/*
 * Shows a swipeable full-screen gallery of images loaded by URL, with a row of dots marking the
 * current page. photoUrls and currentIndex are set before initViews runs. initViews attaches the
 * pager adapter, builds a dot navigator with one circle per URL, binds it to the pager and jumps
 * to currentIndex. Tapping a photo or the area around it closes the screen.
 */
package com.caltarel.elvshi.client.ui.activity.other;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoActivity extends BaseActivity
        implements PhotoViewAttacher.OnPhotoTapListener {
    String[] photoUrls;
    int currentIndex;
    ViewPager viewPager;
    MagicIndicator indicator;

    PhotoPagerAdapter pagerAdapter;

    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null array gives an empty pager here rather than an exception.
            return photoUrls == null ? 0 : photoUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = photoUrls[position];
            // A fresh PhotoView is made for each page and returned as the page key, which is why
            // isViewFromObject compares by identity and destroyItem removes the key as a view.
            PhotoView photoView = new PhotoView(PhotoActivity.this);
            photoView.setOnPhotoTapListener(PhotoActivity.this);
            photoView.setOnViewTapListener((view, x, y) -> onOutsidePhotoTap());
            // Shows the loading icon until the image arrives and a fallback image if loading
            // fails; dontAnimate skips the transition.
            Glide.with(PhotoActivity.this)
                    .load(url)
                    .placeholder(R.mipmap.app_loading_icon)
                    .error(R.mipmap.pictures_no)
                    .dontAnimate()
                    .into(photoView);
            container.addView(photoView, 0);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void onOutsidePhotoTap() {
        finish();
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    void initViews() {
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        CircleNavigator indicatorAdapter = new CircleNavigator(this);
        // The dots move only when a page is selected, not while the user is still dragging.
        indicatorAdapter.setFollowTouch(false);
        indicatorAdapter.setCircleCount(photoUrls.length);
        indicatorAdapter.setCircleColor(Color.GRAY);
        indicatorAdapter.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        indicatorAdapter.notifyDataSetChanged();
        indicator.setNavigator(indicatorAdapter);
        ViewPagerHelper.bind(indicator, viewPager);

        // Set after the indicator is bound so the dots start on the same page as the pager.
        viewPager.setCurrentItem(currentIndex);
    }
}
