/*
 * Shows a pull-to-refresh, load-more list of Find items under a header that holds up to two
 * clickable images. Page 1 is requested on resume, on becoming visible and on swipe-to-refresh,
 * and each page-1 load also fetches the header list. loadMore asks for currentPage + 1. Requests
 * run on the io scheduler and answer on the main thread. Taps on list rows or header images pass
 * the item's action to ActionRouter.
 */
package net.garrelin.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.FindAdapter;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.StatusBarUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Find;
import net.garrelin.app.rest.model.Result;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * List of Find items under a header with two images. Page 1 reloads on every resume and every time
 * the fragment is shown, and later pages are appended through loadMore().
 */
public class FindFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        cn.finalteam.loadingviewfinal.OnLoadMoreListener {

    static final String TAG = FindFragment.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.listview)
    ListViewFinal mListView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    /**
     * Built in initViews with a null item list; page 1 replaces its items and later pages append
     * to them.
     */
    FindAdapter adapter;

    /**
     * Last page that loaded successfully. Only loadList's success path moves it, so a failed
     * load-more asks for the same page again. At 3, loadMore() requests 4; if that fails it
     * stays 3 and the next loadMore() requests 4 again.
     */
    int currentPage = 1;

    /**
     * The requests still on their way; they are dropped when the view is destroyed.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The arguments bundle is empty, but setting it means getArguments() returns a bundle rather
     * than null.
     */
    public static FindFragment newInstance() {
        FindFragment fragment = new FindFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_find, container, false);
        // Fills the @BindView fields before initViews uses them.
        ButterKnife.bind(this, root);
        initViews();
        return root;
    }

    private void initToolbar() {
        mToolbar.setTitle(R.string.title_find);
        // The cast throws ClassCastException unless getActivity() returns an AppCompatActivity.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        appCompatActivity.setSupportActionBar(mToolbar);
        // setDisplayOptions below replaces every display option with title only, so home and logo
        // are turned off together; zero elevation then removes the bar's shadow.
        ActionBar actionBar = appCompatActivity.getSupportActionBar();

        //隐藏ActionBar的图标
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);
    }

    private void initViews() {
        StatusBarUtils.setPaddingWithStatusBar(getActivity(), mAppBar);

        initToolbar();

        cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadingViewStyle =
                cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(getActivity());
        loadingViewStyle.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadingViewStyle.setIndicatorId(0);
        mListView.setLoadMoreView(loadingViewStyle);
        mListView.setOnLoadMoreListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(this);

        View headerView = View.inflate(getActivity(), R.layout.find_list_header, null);
        // The header is added before setAdapter, which older ListView versions require; it takes
        // list position 0, so every item position is shifted by one.
        mListView.addHeaderView(headerView);

        adapter = new FindAdapter(getActivity(), null);
        mListView.setAdapter(adapter);
        // Replaces the item-click listener set during ButterKnife.bind; both lead to the same
        // onItemClick.
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onRefresh() {
        final int page = 1;
        // Swipe-to-refresh always goes back to page 1, so the header is reloaded as well.
        loadPage(page);
    }

    // Loads the next page of the list.
    @Override
    public void loadMore() {
        final int page = currentPage + 1;
        loadPage(page);
    }


    @OnItemClick
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(TAG, "onItemClick>>position:" + position);

        // ListView positions count headers first; with the single header added in initViews,
        // position 3 maps to adapter item 2, and position 0 is the header itself and is ignored.
        int headerViewCount = ((ListView) parent).getHeaderViewsCount();
        if (position < headerViewCount) {
            return;
        }

        if (adapter == null || adapter.isEmpty()) {
            return;
        }

        Find item = adapter.getItem(position - headerViewCount);

        ActionRouter.route(getActivity(), item.action);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "lifecycle>>onResume->hidden:" + isHidden());

        // Every resume reloads page 1 and the header; on success currentPage goes back to 1 even
        // after several load-more pages.
        final int page = 1;
        loadPage(page);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu before the base call runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log(TAG, "lifecycle>>onHiddenChanged->hidden:" + hidden);

        if (!hidden) {
            // Re-installs this fragment's toolbar as the activity's support action bar each time
            // the fragment is shown again.
            initToolbar();

            final int page = 1;
            // Loads only when the fragment becomes visible; a change to hidden triggers nothing
            // here.
            loadPage(page);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG, "lifecycle>>onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes every pending request but keeps the CompositeSubscription open, so
        // requests added after the view is created again are still tracked; unsubscribe() would
        // cancel later adds at once.
        subscriptions.clear();
    }


    public void loadPage(final int page) {
        // Skips loading while hidden, so onResume of a hidden fragment fetches nothing;
        // onHiddenChanged loads once it is shown.
        if (isHidden()) {
            return;
        }

        // The header is fetched only with page 1, alongside the list request; the two answer
        // independently and in either order.
        if (page == 1) {
            loadFirstPageWithHeader();
        }

        loadList(page);
    }

    private void loadFirstPageWithHeader() {
        int platform = 1;
        int pageSize = 7;
        int category = 2;
        int page = 1;
        final ApiService apiService = ApiClient.createService(ApiService.class);
        // Callbacks run on the main thread because they touch views.
        subscriptions.add(apiService.getFindList(platform, pageSize, category, page)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Find>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Find>> result) {
                        showHeaderImages(result);
                        return false;
                    }

                    // A failed header request leaves the header as it was.
                    @Override
                    public void onFailure(String code, String message) {

                    }
                }));
    }

    private void showHeaderImages(Result<List<Find>> result) {
        // Looked up from the fragment's root; once the view is gone getView() is null, all three
        // views stay null and the null checks below skip every change.
        View headerView = getView();
        View headerLayout = null;
        ImageView imageView1 = null;
        ImageView imageView2 = null;
        if (headerView != null) {
            headerLayout = headerView.findViewById(R.id.header_view);
            imageView1 = (ImageView) headerView.findViewById(R.id.find_image_1);
            imageView2 = (ImageView) headerView.findViewById(R.id.find_image_2);
        }
        List<Find> findList = result.result;
        // The header layout is hidden for a null or empty list. With one item, the layout and
        // first image show and the second image is hidden with no click handler; items past the
        // second are not used.
        boolean hideHeader = findList == null || findList.size() == 0;
        if (headerLayout != null) {
            headerLayout.setVisibility(hideHeader ? View.GONE : View.VISIBLE);
        }
        if (imageView1 != null) {
            if (findList == null || findList.size() < 1) {
                imageView1.setVisibility(View.GONE);
                imageView1.setOnClickListener(null);
            } else {
                final ImageView iv = imageView1;
                // Captured as final so the click listener routes to this item's action.
                final Find item = findList.get(0);

                com.bumptech.glide.Glide.with(getActivity())
                        .load(item.image)
                        .apply(new com.bumptech.glide.request.RequestOptions().error(
                                R.mipmap.place_holder_find_picked))
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> animation) {
                                // Minimum height is set to the picture's own height so the view is
                                // not shorter than the loaded image.
                                iv.setMinimumHeight(resource.getIntrinsicHeight());
                                iv.setImageDrawable(resource);
                            }
                        });
                // Made visible and clickable as soon as the load starts, before the image arrives.
                imageView1.setVisibility(View.VISIBLE);
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionRouter.route(view.getContext(), item.action);
                    }
                });
            }
        }
        if (imageView2 != null) {
            // Needs at least two items; otherwise the second image is hidden and any earlier click
            // handler removed.
            if (findList == null || findList.size() < 2) {
                imageView2.setVisibility(View.GONE);
                imageView2.setOnClickListener(null);
            } else {
                final ImageView iv = imageView2;
                final Find item = findList.get(1);

                com.bumptech.glide.Glide.with(getActivity())
                        .load(item.image)
                        .apply(new com.bumptech.glide.request.RequestOptions().error(
                                R.mipmap.place_holder_find_picked))
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> animation) {
                                iv.setMinimumHeight(resource.getIntrinsicHeight());
                                iv.setImageDrawable(resource);
                            }
                        });

                imageView2.setVisibility(View.VISIBLE);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionRouter.route(view.getContext(), item.action);
                    }
                });
            }
        }
    }

    private void loadList(final int page) {
        int platform = 1;
        final ApiService apiService = ApiClient.createService(ApiService.class);
        // Unlike the header request, this one sends no page size or category.
        subscriptions.add(apiService.getRecentActivities(platform, page)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Find>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Find>> result) {
                        // A later page that answers after page 1 was loaded again belongs to the
                        // old list, so it is dropped and load-more is free again.
                        if (page != 1 && page != currentPage + 1) {
                            mListView.onLoadMoreComplete();
                            return false;
                        }
                        // Worked case: currentPage is 3, the user resumes, and page 1 succeeds and
                        // sets currentPage to 1. A page-4 answer arriving later matches neither 1
                        // nor 2, so it is dropped.
                        currentPage = page;
                        // Whether load-more stays on is decided by
                        // CollectionUtils.isLargeCollection on the returned list, checked on every
                        // successful page.
                        mListView.setHasLoadMore(CollectionUtils.isLargeCollection(result.result));
                        if (adapter != null) {
                            // Page 1 replaces the list and ends the pull-to-refresh spinner; other
                            // pages append and end the load-more footer.
                            if (page == 1) {
                                mRefreshLayout.onRefreshComplete();
                                adapter.setItems(result.result);
                            } else {
                                mListView.onLoadMoreComplete();
                                adapter.addItems(result.result);
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (!FindFragment.this.isDetached()) {
                            Toast.makeText(FindFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                        // A failure on any page turns load-more back on and ends both the refresh
                        // and load-more indicators, so scrolling again retries.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                }));
    }

}
