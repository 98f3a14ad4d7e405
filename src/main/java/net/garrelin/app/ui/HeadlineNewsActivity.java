/*
 * A paged headline news list. Pull-to-refresh loads page 1 and replaces the items, and reaching
 * the bottom loads the page after the last one that loaded and appends it. Both paths go through
 * loadNews, which alone updates the page field after a success. Tapping an item opens a web view
 * at a news page built from the item's id.
 */
package net.garrelin.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.HeadlineNewsAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.HeadlineNews;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.callback.ResultSubscriber;

import rx.schedulers.Schedulers;

public class HeadlineNewsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)
    ListViewFinal mListView;

    HeadlineNewsAdapter newsAdapter;
    /**
     * The last page loaded successfully. A failed load leaves it unchanged, so the next load-more
     * asks for the same page again.
     */
    int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_headline_news);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mToolbar.setTitle(R.string.title_headline_news);
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        // Load more view style
        cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadMoreView = cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(this);
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);

        mListView.setLoadMoreView(loadMoreView);
        mListView.setOnLoadMoreListener(new cn.finalteam.loadingviewfinal.OnLoadMoreListener() {

            @Override
            public void loadMore() {
                // For example, after pages 1 and 2 have loaded, page is 2, so this requests page
                // 3.
                loadNews(page + 1);
            }

        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, and its success resets page to 1.
                loadNews(1);
            }
        });
        // Starts the first load right away. The result is delivered on the main thread after
        // initViews returns, so the adapter set below is already attached.
        mRefreshLayout.autoRefresh();

        //initialize Adapter
        newsAdapter = new HeadlineNewsAdapter(getApplicationContext(), null);
        mListView.setAdapter(newsAdapter);
    }

    private void loadNews(final int page) {
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the views can be touched.
        ApiClient.createService(ApiService.class)
                .getHeadlineNews(page)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<HeadlineNews>>>() {
                    @Override
                    public boolean onSuccess(Result<List<HeadlineNews>> result) {
                        // Records the page this request asked for, not whatever the field held
                        // when it was sent.
                        HeadlineNewsActivity.this.page = page;

                        // Whether more pages are offered depends on isLargeCollection for the
                        // returned list.
                        mListView.setHasLoadMore(CollectionUtils.isLargeCollection(result.result));

                        if (newsAdapter != null) {
                            // Page 1 replaces the list and stops the refresh spinner. Later pages
                            // append and stop the load-more footer.
                            if (page == 1) {
                                mRefreshLayout.onRefreshComplete();
                                newsAdapter.setItems(result.result);
                            } else {
                                mListView.onLoadMoreComplete();
                                newsAdapter.addItems(result.result);
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        // The failed request may have been a refresh or a load-more, so both
                        // indicators are stopped. Load-more is switched back on so a retry is
                        // possible.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                });
    }

    @OnClick
    public void onClick(View view) {
        view.getId();
    }

    @OnItemClick({R.id.listview})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (newsAdapter != null) {
            // The row position is used as the adapter index.
            HeadlineNews item = (HeadlineNews) newsAdapter.getItem(position);
            if (item != null) {
                // The page address is the fixed base plus the item's id as the id query parameter.
                String url = "http://203.0.113.10:8089/h5/views/news.html?id=" + item.id;
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class).putExtra("net.garrelin.app.intent.EXTRA_URL", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow simply closes the list.
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
