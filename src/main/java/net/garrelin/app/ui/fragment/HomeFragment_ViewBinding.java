/*
 * Binds HomeFragment's view fields and click handlers to the inflated layout, and later undoes
 * that binding. The constructor looks up each required id in the source view, throws with the
 * quoted field description if an id is missing or has the wrong type, and stores the result in the
 * fragment's fields. It also attaches a debouncing click listener to six views, and each listener
 * forwards to HomeFragment.onClick. The clickable views are kept in private fields so that unbind
 * can detach their listeners. unbind nulls every bound field on the fragment and may run only
 * once.
 */
package net.garrelin.app.ui.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.viewpagerindicator.CirclePageIndicator;

import net.garrelin.app.R;
import net.garrelin.app.widget.AutoScrollViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; once it is null, the bindings count as cleared.
     */
    private HomeFragment target;

    /**
     * These references exist only so that unbind can remove each listener again.
     */
    private View noticeTextView;
    private View investImmediatelyButton;
    private View whySelectLayout;
    private View headlineNewsItem1Layout;
    private View headlineNewsItem2Layout;
    private View moreHeadlineNewsButton;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, so a layout that lacks any of these ids fails here, at bind time.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayoutFinal.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollViewFinal.class);
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", CirclePageIndicator.class);
        target.mHomeNavGrid = Utils.findRequiredViewAsType(source, R.id.nav_grid, "field 'mHomeNavGrid'", GridView.class);
        // Plain View lookups such as this one need no type check or cast.
        target.mNoticeDevider = Utils.findRequiredView(source, R.id.notice_devider, "field 'mNoticeDevider'");
        View view;
        // notice_text is both a field and a click target, so it is looked up once, then cast for
        // the field and given a listener.
        view = Utils.findRequiredView(source, R.id.notice_text, "field 'mNoticeText' and method 'onClick'");
        target.mNoticeText = Utils.castView(view, R.id.notice_text, "field 'mNoticeText'", TextView.class);
        noticeTextView = view;
        // Ignores a click that arrives while an earlier click is still being debounced, then
        // forwards the clicked view to the fragment's single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mProjectTagText = Utils.findRequiredViewAsType(source, R.id.project_tag_text, "field 'mProjectTagText'", TextView.class);
        target.mProjectTitleText = Utils.findRequiredViewAsType(source, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
        target.mProjectUserInterestText = Utils.findRequiredViewAsType(source, R.id.project_user_interest_text, "field 'mProjectUserInterestText'", TextView.class);
        target.mProjectExtraInterestText = Utils.findRequiredViewAsType(source, R.id.project_extra_interest_text, "field 'mProjectExtraInterestText'", TextView.class);
        target.mProjectDurationText = Utils.findRequiredViewAsType(source, R.id.project_duration_text, "field 'mProjectDurationText'", TextView.class);
        target.mProjectAbleText = Utils.findRequiredViewAsType(source, R.id.project_able_text, "field 'mProjectAbleText'", TextView.class);
        target.mProjectMoneyMin = Utils.findRequiredViewAsType(source, R.id.project_money_min, "field 'mProjectMoneyMin'", TextView.class);
        target.mHeadlineNewsImage1 = Utils.findRequiredViewAsType(source, R.id.headline_news_image1, "field 'mHeadlineNewsImage1'", ImageView.class);
        target.mHeadlineNewsTitleText1 = Utils.findRequiredViewAsType(source, R.id.headline_news_title_text1, "field 'mHeadlineNewsTitleText1'", TextView.class);
        target.mHeadlineNewsSourceText1 = Utils.findRequiredViewAsType(source, R.id.headline_news_source_text1, "field 'mHeadlineNewsSourceText1'", TextView.class);
        target.mHeadlineNewsDeviderView = Utils.findRequiredView(source, R.id.headline_news_devider_view, "field 'mHeadlineNewsDeviderView'");
        target.mHeadlineNewsImage2 = Utils.findRequiredViewAsType(source, R.id.headline_news_image2, "field 'mHeadlineNewsImage2'", ImageView.class);
        target.mHeadlineNewsTitleText2 = Utils.findRequiredViewAsType(source, R.id.headline_news_title_text2, "field 'mHeadlineNewsTitleText2'", TextView.class);
        target.mHeadlineNewsSourceText2 = Utils.findRequiredViewAsType(source, R.id.headline_news_source_text2, "field 'mHeadlineNewsSourceText2'", TextView.class);
        // These ids are click targets only, with no field on the fragment; each view is stored
        // here only for unbind.
        view = Utils.findRequiredView(source, R.id.invest_immediately_btn, "method 'onClick'");
        investImmediatelyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.why_select_ahzfinancial_layout, "method 'onClick'");
        whySelectLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The item layouts are the views that onClick receives, so openHeadlineNews checks the tag
        // on these views.
        view = Utils.findRequiredView(source, R.id.headline_news_item1_layout, "method 'onClick'");
        headlineNewsItem1Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.headline_news_item2_layout, "method 'onClick'");
        headlineNewsItem2Layout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_headline_news_btn, "method 'onClick'");
        moreHeadlineNewsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second call throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the work starts, so even a partial unbind marks the bindings as
        // cleared.
        this.target = null;

        // Once these are nulled, the fragment's view fields cannot be used until the next bind in
        // onCreateView.
        target.mRefreshLayout = null;
        target.mScrollView = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.mHomeNavGrid = null;
        target.mNoticeDevider = null;
        target.mNoticeText = null;
        target.mProjectTagText = null;
        target.mProjectTitleText = null;
        target.mProjectUserInterestText = null;
        target.mProjectExtraInterestText = null;
        target.mProjectDurationText = null;
        target.mProjectAbleText = null;
        target.mProjectMoneyMin = null;
        target.mHeadlineNewsImage1 = null;
        target.mHeadlineNewsTitleText1 = null;
        target.mHeadlineNewsSourceText1 = null;
        target.mHeadlineNewsDeviderView = null;
        target.mHeadlineNewsImage2 = null;
        target.mHeadlineNewsTitleText2 = null;
        target.mHeadlineNewsSourceText2 = null;

        // Removing the listeners drops the views' references to the fragment, which each anonymous
        // listener holds through target.
        noticeTextView.setOnClickListener(null);
        noticeTextView = null;
        investImmediatelyButton.setOnClickListener(null);
        investImmediatelyButton = null;
        whySelectLayout.setOnClickListener(null);
        whySelectLayout = null;
        headlineNewsItem1Layout.setOnClickListener(null);
        headlineNewsItem1Layout = null;
        headlineNewsItem2Layout.setOnClickListener(null);
        headlineNewsItem2Layout = null;
        moreHeadlineNewsButton.setOnClickListener(null);
        moreHeadlineNewsButton = null;
    }
}
