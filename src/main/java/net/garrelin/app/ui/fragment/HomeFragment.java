/*
 * Fills the home screen's four sections from four separate asynchronous requests: a banner pager,
 * a nav grid with a one-line notice, a recommended project card, and up to two headline news
 * items. onResume, onHiddenChanged and the pull-to-refresh all call loadData, which starts those
 * requests only while the fragment is not hidden. Each request runs on the io scheduler, delivers
 * on the main thread and is held in one CompositeSubscription, which onDestroyView clears before
 * the bound views are released. Every section callback calls stopLoading, so the refresh indicator
 * is ended by the first response to arrive, success or failure. The notice, invest and
 * headline-item click handlers read data the bind steps left in view tags or in the project field,
 * so those taps do nothing until their section has loaded.
 */
package net.garrelin.app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.loadingviewfinal.ScrollViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.NumberFormat;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.BannerPagerAdapter;
import net.garrelin.app.adapter.HomeNavAdapter;
import net.garrelin.app.log.DensityUtils;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Banner;
import net.garrelin.app.rest.model.HeadlineNews;
import net.garrelin.app.rest.model.Nav;
import net.garrelin.app.rest.model.NavAndNotice;
import net.garrelin.app.rest.model.Notice;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.ui.BaseActivity;
import net.garrelin.app.ui.HeadlineNewsActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.WebViewActivity;
import net.garrelin.app.widget.AutoScrollViewPager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends Fragment {

    final static String TAG = HomeFragment.class.getSimpleName();

    @BindView(R.id.refresh_layout) SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.scroll_view) ScrollViewFinal mScrollView;
    @BindView(R.id.banner_pager) AutoScrollViewPager mBannerPager;
    @BindView(R.id.banner_indicator) CirclePageIndicator mBannerIndicator;
    @BindView(R.id.nav_grid) GridView mHomeNavGrid;
    @BindView(R.id.notice_devider) View mNoticeDevider;
    @BindView(R.id.notice_text) TextView mNoticeText;
    @BindView(R.id.project_tag_text) TextView mProjectTagText;
    @BindView(R.id.project_title_text) TextView mProjectTitleText;
    @BindView(R.id.project_user_interest_text) TextView mProjectUserInterestText;
    @BindView(R.id.project_extra_interest_text) TextView mProjectExtraInterestText;
    @BindView(R.id.project_duration_text) TextView mProjectDurationText;
    @BindView(R.id.project_able_text) TextView mProjectAbleText;
    @BindView(R.id.project_money_min) TextView mProjectMoneyMin;

    /**
     * The two headline slots: bindHeadlineNews shows or hides each slot through the parent of its
     * image view, not through these views themselves.
     */
    @BindView(R.id.headline_news_image1) ImageView mHeadlineNewsImage1;
    @BindView(R.id.headline_news_title_text1) TextView mHeadlineNewsTitleText1;
    @BindView(R.id.headline_news_source_text1) TextView mHeadlineNewsSourceText1;
    @BindView(R.id.headline_news_devider_view) View mHeadlineNewsDeviderView;
    @BindView(R.id.headline_news_image2) ImageView mHeadlineNewsImage2;
    @BindView(R.id.headline_news_title_text2) TextView mHeadlineNewsTitleText2;
    @BindView(R.id.headline_news_source_text2) TextView mHeadlineNewsSourceText2;

    /**
     * Returned by ButterKnife.bind in onCreateView. Calling unbind on it nulls every bound field
     * and detaches the click listeners.
     */
    Unbinder unbinder;

    /**
     * The section requests still on their way; they are dropped when the view is destroyed.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Attaches an empty arguments bundle; nothing in this class reads any argument from it.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle fragmentArguments = new Bundle();
        fragment.setArguments(fragmentArguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu below is called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Binding must come before setupRefresh, which uses mRefreshLayout right away.
        unbinder = ButterKnife.bind(this, view);
        setupRefresh();
        return view;
    }

    private void resetState() {
    }

    /**
     * Sets the spinner colors and routes a pull to loadData. The spinner is not stopped here;
     * stopLoading does that from the request callbacks.
     */
    private void setupRefresh() {
        resetState();
        mRefreshLayout.setColorSchemeResources(
                R.color.swipe_red,
                R.color.swipe_blue,
                R.color.swipe_yellow,
                R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    /**
     * One handler for all six ids listed; HomeFragment_ViewBinding attaches a debouncing listener
     * to each of them that forwards here.
     */
    @OnClick({R.id.why_select_ahzfinancial_layout, R.id.invest_immediately_btn, R.id.headline_news_item1_layout, R.id.headline_news_item2_layout, R.id.more_headline_news_btn, R.id.notice_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.why_select_ahzfinancial_layout:
                resetState();
                openWhySelect();
                break;
            case R.id.invest_immediately_btn:
                openProjectDetail();
                break;
            case R.id.headline_news_item1_layout:
                openHeadlineNews(view);
                break;
            case R.id.headline_news_item2_layout:
                openHeadlineNews(view);
                break;
            case R.id.more_headline_news_btn:
                // Logs an analytics event before opening the full headline list.
                MobclickAgent.onEvent(getActivity(), "event_0016");
                startActivity(new Intent(getActivity(), HeadlineNewsActivity.class));
                break;
            case R.id.notice_text:
                onNoticeClick(view);
                break;
        }
    }

    private void onNoticeClick(View view) {
        // The tag is set to the first notice by the nav/notice success callback; until then, or
        // when the tag holds anything else, the tap is ignored.
        if (view.getTag() != null && view.getTag() instanceof Notice) {
            Notice notice = (Notice) view.getTag();
            if (notice != null) {
                // The id is narrowed to int for loadNotice, which fetches the notice details
                // before its page is opened.
                loadNotice((int) notice.id);
            }
        }
    }

    private void openWhySelect() {
        MobclickAgent.onEvent(getActivity(), "event_0014");

        startActivity(new Intent(getActivity(), WebViewActivity.class)
                .putExtra("net.garrelin.app.intent.EXTRA_URL", "http://203.0.113.10:8089/h5/views/why_choice.html"));
    }

    /**
     * The last recommended project from loadProject: null until the first success, and overwritten
     * (possibly with null) on each later success. openProjectDetail reads it.
     */
    Project project;

    private void openProjectDetail() {
        // With no project loaded, the invest button does nothing.
        if (project != null) {
            MobclickAgent.onEvent(getActivity(), "event_0013", String.valueOf(project.id));

            Intent intent = new Intent(getActivity(), ProjectDetailActivity.class);
            // The whole Project object travels as an extra, so Project has to be Parcelable or
            // Serializable for this putExtra overload to compile.
            intent.putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project);
            startActivity(intent);
        }
    }

    private void openHeadlineNews(View view) {
        // The HeadlineNews is the tag left on the item by bindHeadlineNews; without one the tap is
        // ignored.
        if (view.getTag() != null && view.getTag() instanceof HeadlineNews) {
            HeadlineNews headlineNews = (HeadlineNews) view.getTag();

            MobclickAgent.onEvent(getActivity(), "event_0015", String.valueOf(headlineNews.id));

            // The tapped item's id is appended as the page's id query parameter.
            String url = "http://203.0.113.10:8089/h5/views/news.html?id=" + headlineNews.id;
            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("net.garrelin.app.intent.EXTRA_URL", url));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Starts the banner auto-scroll that onPause() stops, and reloads every section each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Logs the hidden state, because loadData skips every request while the fragment is
        // hidden.
        Logger.log(TAG, "lifecycle>>onResume->hidden:" + isHidden());

        // This is paired with stopAutoScroll in onPause. loadBanners also restarts the scroll
        // after it installs a new adapter.
        mBannerPager.startAutoScroll();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        mBannerPager.stopAutoScroll();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu before the default handling runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The fragment adds no menu items of its own, so every selection falls through to the
            // default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logger.log(TAG, "lifecycle>>onHiddenChanged->hidden:" + hidden);

        // Becoming visible again triggers a full reload. Hiding starts or stops nothing here, and
        // the banner auto-scroll keeps running.
        if (!hidden) {
            resetState();
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unsubscribes requests still in flight so that no callback reaches the views that unbind
        // is about to null. clear, unlike unsubscribe, leaves the composite usable for the next
        // view.
        subscriptions.clear();
        // unbinder is null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void loadData() {
        // A hidden fragment starts no request; onHiddenChanged calls this again once it is shown.
        if (!isHidden()) {
            loadBanners();
            loadNavAndNotice();
            loadProject();
            loadHeadlineNews();
        }
    }

    /**
     * Every section callback calls this, so one refresh runs it up to four times. loadNotice never
     * calls it.
     */
    public void stopLoading() {
        mRefreshLayout.onRefreshComplete();
        mScrollView.onLoadMoreComplete();
    }

    /**
     * 加载顶部图片轮换
     */
    public void loadBanners() {
        // The request asks for the banner list with argument 3. Its result is handled on the main
        // thread, where the pager can be touched.
        subscriptions.add(ApiClient.createService(ApiService.class).getBannerList(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Banner>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Banner>> result) {
                        stopLoading();
                        List<Banner> banners = result.result;
                        // A null or empty list leaves the pager with whatever adapter it had
                        // before.
                        if (banners != null && !banners.isEmpty()) {
                            mBannerPager.setAdapter(new BannerPagerAdapter(banners, mBannerPager));
                            mBannerIndicator.setViewPager(mBannerPager);
                            // Sets the auto-scroll interval to 4000 ms between pages.
                            mBannerPager.setInterval(4000);
                            mBannerPager.startAutoScroll();
                            mBannerPager.setCycle(true);
                        }

                        return false;
                    }

                    @Override
                    public void onFailure(String error_no, String error_info) {
                        stopLoading();
                        // The toast is shown only while the fragment is attached and only when the
                        // server sent a message.
                        if (!isDetached()) {
                            if (!TextUtils.isEmpty(error_info)) {
                                Toast.makeText(getActivity(), error_info, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }));
    }

    /**
     * 加载导航菜单和滚动公告
     */
    public void loadNavAndNotice() {
        subscriptions.add(ApiClient.createService(ApiService.class).getNav()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<NavAndNotice>>() {
                    @Override
                    public boolean onSuccess(Result<NavAndNotice> result) {
                        stopLoading();
                        NavAndNotice navAndNotice = result.result;
                        // When the payload is null, the grid and notice keep their old content,
                        // but updateNavVisibility below hides the whole nav container.
                        if (navAndNotice != null) {
                            List<Nav> mHomeNavs = navAndNotice.navList;
                            List<Notice> mNotices = navAndNotice.noticeList;

                            // The nav list is passed even when null or empty; updateNavVisibility
                            // decides whether the grid's parent is shown.
                            mHomeNavGrid.setAdapter(new HomeNavAdapter(getActivity(), mHomeNavs));

                            if (mNotices == null || mNotices.isEmpty()) {
                                mNoticeText.setVisibility(View.GONE);
                            } else {
                                // Only the first notice is shown. The object itself is kept as the
                                // tag so that onNoticeClick can open it.
                                Notice notice = mNotices.get(0);
                                mNoticeText.setTag(notice); // 保存公告的内容
                                mNoticeText.setText(notice.title);
                                mNoticeText.setVisibility(View.VISIBLE);
                            }
                        }

                        // This runs even when navAndNotice is null, and in that case it leaves the
                        // container and divider hidden.
                        updateNavVisibility(navAndNotice);

                        return false;
                    }

                    @Override
                    public void onFailure(String error_no, String error_info) {
                        stopLoading();
                    }
                }));
    }

    /**
     * Hides the grid's parent and the divider, then counts how many of the two lists are empty. A
     * count of 0 shows both, 1 shows only the parent, and 2 leaves both hidden. For example, 5
     * navs and no notices give goneCount 1, so the container shows and the divider stays gone.
     */
    public void updateNavVisibility(NavAndNotice navAndNotice) {
        View parentView = (View) mHomeNavGrid.getParent();
        parentView.setVisibility(View.GONE);
        mNoticeDevider.setVisibility(View.GONE);

        if (navAndNotice != null) {
            List<Nav> navs = navAndNotice.navList;
            List<Notice> notices = navAndNotice.noticeList;

            int goneCount = 0;
            if (navs == null || navs.isEmpty()) {
                goneCount++;
            }
            if (notices == null || notices.isEmpty()) {
                goneCount++;
            }

            mNoticeDevider.setVisibility(goneCount == 0 ? View.VISIBLE : View.GONE);
            parentView.setVisibility(goneCount == 0 || goneCount == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches the full notice by id and opens its page on success. It is not part of a refresh, so
     * it does not call stopLoading.
     */
    public void loadNotice(final int noticeId) {
        subscriptions.add(ApiClient.createService(ApiService.class).getNoticeDetails(noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Notice>>() {
                    @Override
                    public boolean onSuccess(Result<Notice> result) {
                        Notice notice = result.result;
                        openNotice(notice);
                        return false;
                    }

                    @Override
                    public void onFailure(String error_no, String error_info) {
                    }
                }));
    }

    /**
     * A null notice opens nothing; otherwise the notice id becomes the page's id parameter.
     */
    public void openNotice(Notice notice) {
        if (notice != null) {
            String url = "http://203.0.113.10:8089/h5/views/notice.html?id=" + notice.id;
            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("net.garrelin.app.intent.EXTRA_URL", url));
        }
    }

    /**
     * 加载当前借贷项目
     */
    public void loadProject() {
        // The host activity must be a BaseActivity or this cast throws ClassCastException. The
        // app's province and city are sent with the project request.
        BaseActivity activity = (BaseActivity) getActivity();
        String province = activity.getAhzApp().getProvince();
        String city = activity.getAhzApp().getCity();
        subscriptions.add(ApiClient.createService(ApiService.class).getRecommendProjects(province, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Project>>() {
                    @Override
                    public boolean onSuccess(Result<Project> result) {
                        stopLoading();
                        // The result is stored even when null, so openProjectDetail then does
                        // nothing; bindProject leaves the card as it was for a null project.
                        project = result.result;
                        bindProject(project);
                        return false;
                    }

                    @Override
                    public void onFailure(String error_no, String error_info) {
                        stopLoading();
                    }
                }));
    }

    @SuppressLint("DefaultLocale")
    public void bindProject(Project project) {
        if (project != null) {
            mProjectTagText.setText(project.tag);
            // An empty or null tag hides the label.
            mProjectTagText.setVisibility(TextUtils.isEmpty(project.tag) ? View.GONE : View.VISIBLE);
            // The right padding becomes 9 dp when there is an extra interest and 5 dp otherwise,
            // converted to pixels for the current screen density.
            mProjectTagText.setPadding(
                    mProjectTagText.getPaddingLeft(),
                    mProjectTagText.getPaddingTop(),
                    project.extraInterest != 0 ? DensityUtils.dip2px(getActivity(), 9) : DensityUtils.dip2px(getActivity(), 5),
                    mProjectTagText.getPaddingBottom());
            mProjectTitleText.setText(project.title);

            // Shows the total rate with two decimals in the default locale. For example,
            // userInterest 8.5 and extraInterest 1.2 give "9.70%".
            mProjectUserInterestText.setText(String.format(
                    "%.2f%%",
                    project.userInterest + project.extraInterest));
            mProjectExtraInterestText.setText(getString(R.string.project_extra_interest_text, project.extraInterest));
            // The extra-interest line appears only when the extra interest is nonzero.
            mProjectExtraInterestText.setVisibility(project.extraInterest != 0 ? View.VISIBLE : View.GONE);
            // The duration is turned into a String before it goes into the string resource.
            mProjectDurationText.setText(getString(R.string.day, project.duration + ""));
            // Uses the default locale with grouping and at most two decimals. For example,
            // 12345.678 formats as "12,345.68" in an English locale.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(2);
            mProjectAbleText.setText(getString(R.string.yuan, format.format(project.able)));
            mProjectMoneyMin.setText(getString(R.string.yuan, format.format(project.moneyMin)));
        }
    }

    /**
     * 加载头条新闻
     */
    public void loadHeadlineNews() {
        // Requests the headline list; only its first two entries are ever shown.
        subscriptions.add(ApiClient.createService(ApiService.class).getTopTwoHeadlines()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<HeadlineNews>>>() {
                    @Override
                    public boolean onSuccess(Result<List<HeadlineNews>> result) {
                        stopLoading();
                        bindHeadlineNews(result.result);
                        return false;
                    }

                    @Override
                    public void onFailure(String error_no, String error_info) {
                        stopLoading();
                    }
                }));
    }

    /**
     * Shows zero, one or two items by toggling the parents of the two image views and the divider
     * between them. For example, a one-item list shows item 1 and hides item 2 and the divider.
     */
    public void bindHeadlineNews(List<HeadlineNews> headlineNewses) {
        View item1 = (View) mHeadlineNewsImage1.getParent();
        View item2 = (View) mHeadlineNewsImage2.getParent();

        // A null or empty list hides both items and the divider.
        if (headlineNewses == null || headlineNewses.isEmpty()) {
            item1.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
            mHeadlineNewsDeviderView.setVisibility(View.GONE);
        } else {
            HeadlineNews headlineNews = headlineNewses.get(0);
            // Loads the small image, showing the placeholder until it arrives.
            Glide.with(getActivity())
                    .load(headlineNews.smallImg)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.place_holder_rect_pic)
                    )
                    .into(mHeadlineNewsImage1);

            mHeadlineNewsTitleText1.setText(headlineNews.title);
            mHeadlineNewsSourceText1.setText(headlineNews.source);
            item1.setTag(headlineNews);
            item1.setVisibility(View.VISIBLE);

            // The divider is shown only when a second item exists to separate.
            if (headlineNewses.size() > 1) {
                mHeadlineNewsDeviderView.setVisibility(View.VISIBLE);

                headlineNews = headlineNewses.get(1);
                Glide.with(getActivity())
                        .load(headlineNews.smallImg)
                        .apply(new RequestOptions()
                                .placeholder(R.mipmap.place_holder_rect_pic)
                        )
                        .into(mHeadlineNewsImage2);
                mHeadlineNewsTitleText2.setText(headlineNews.title);
                mHeadlineNewsSourceText2.setText(headlineNews.source);
                item2.setTag(headlineNews);
                item2.setVisibility(View.VISIBLE);
            } else {
                item2.setVisibility(View.GONE);
                mHeadlineNewsDeviderView.setVisibility(View.GONE);
            }
        }
    }
}
