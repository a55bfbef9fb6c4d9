/*
 * Shows banner images as pages of a ViewPager. Each page is a new ImageView that Glide fills from
 * the banner's FilePath, and the pager finds it again by identity because instantiateItem returns
 * the view itself as the page key. Tapping a page passes that banner's Links to openLink, which
 * opens the web page only for http and https addresses.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.caltarel.elvshi.client.R;
import com.caltarel.elvshi.client.pojo.BannerInfo;
import com.caltarel.elvshi.client.ui.activity.other.WebActivity_;

import java.util.List;

/**
 * One page per banner image. The list is read live, so the owner changes it in place and then
 * calls notifyDataSetChanged. A banner with an http link opens it in the in-app web page.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerInfo> banners;

    public BannerAdapter(Context context, List<BannerInfo> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // The size is read on every call, so it always follows the current contents of the shared
        // list.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, so a page matches its key
        // only when they are the same object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BannerInfo banner = banners.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(banner.FilePath).placeholder(R.mipmap.img_loading).into(imageView);
        // The listener captures this banner object, so a page keeps its link until the pager
        // creates the page again.
        imageView.setOnClickListener(v -> openLink(banner.Links));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openLink(String url) {
        // startsWith("http") accepts both http and https; an empty, null or other-scheme link
        // makes the tap do nothing.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            WebActivity_.intent(context).url(url).start();
        }
    }
}
