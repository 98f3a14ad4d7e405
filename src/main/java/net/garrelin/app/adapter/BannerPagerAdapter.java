/*
 * Feeds a ViewPager with one full-size, center-cropped image per banner, loaded by Glide with a
 * placeholder shown while the image arrives. A tap on a page logs an analytics event keyed by the
 * banner id, then hands the banner's action to ActionRouter. Pages are plain ImageViews, created
 * when the pager asks for them and removed when it destroys them. No paging state is saved.
 */
package net.garrelin.app.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.Banner;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.widget.AutoScrollViewPager;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Never null after construction, because setBanners swaps a null argument for an empty list;
     * getCount and instantiateItem can therefore index it directly.
     */
    private List<Banner> banners;
    private AutoScrollViewPager viewPager;

    public BannerPagerAdapter(List<Banner> banners, ViewGroup container) {
        setBanners(banners);
        // The container must be an AutoScrollViewPager, otherwise this cast throws
        // ClassCastException.
        this.viewPager = (AutoScrollViewPager) container;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so callers must notify the
     * pager themselves after swapping banners.
     */
    public void setBanners(List<Banner> banners) {
        if (banners != null) {
            this.banners = banners;
        } else {
            this.banners = new ArrayList<Banner>();
        }
    }

    public List<Banner> getBanners() {
        return banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final Banner banner = getBanners().get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(container.getContext(), "event_0011",String.valueOf(banner.id)
                );
                ActionRouter.route(v.getContext(), banner.action);


            }
        });

        Glide.with(container.getContext())
                .load(banner.image)
                .apply(new RequestOptions().placeholder(R.mipmap.place_holder_rect_pic))
                .into(imageView);
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the ImageView itself, and View does not override
        // equals, so a page matches its key only by identity.
        return view.equals(object);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

}
