/*
 * Shows sold-out projects as a paged list. A refresh loads page 1 and replaces the rows, and
 * reaching the end of the list loads the page after the last one received and appends it. Both
 * paths go through loadProjects, whose success handler records the page, decides whether more
 * pages may exist and ends the matching spinner. Tapping a row opens that project in the detail
 * screen.
 */
package net.garrelin.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.ProjectSoldOutAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.Result;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 已售罄项目：分页列表，下拉刷新第一页，滑到底加载下一页，点击一行打开项目详情。
 */
public class ProjectSoldOutActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)
    ListViewFinal mListView;

    /**
     * Starts with no items and is filled only by the success handler in loadProjects.
     */
    ProjectSoldOutAdapter adapter;
    /**
     * Last page whose result arrived; load-more asks for the one after it.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_sold_out);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_project_sold_out);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // The load-more footer shown at the bottom of the list while a further page is fetched.
        AVLoadMoreView loadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(this);
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);
        mListView.setLoadMoreView(loadMoreView);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Example: after pages 1 and 2 have arrived, page is 2, so the next scroll to the
                // end asks for page 3.
                loadProjects(page + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1; page itself is reset only when that response
                // succeeds.
                loadProjects(1);
            }
        });
        mRefreshLayout.autoRefresh();

        // The adapter is created empty; setItems or addItems fill it when results arrive.
        adapter = new ProjectSoldOutAdapter(this, null);
        mListView.setAdapter(adapter);
    }

    private void loadProjects(final int pageNumber) {
        ApiClient.createService(ApiService.class)
                .getSelloutProjects(pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Project>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Project>> result) {
                        // page moves only on success, so a failed load-more asks for the same page
                        // number again next time.
                        page = pageNumber;
                        // Whether another page is offered depends on
                        // CollectionUtils.isLargeCollection applied to the rows just received.
                        mListView.setHasLoadMore(CollectionUtils.isLargeCollection(result.result));
                        // Page 1 replaces the rows, later pages are appended.
                        if (pageNumber == 1) {
                            mRefreshLayout.onRefreshComplete();
                            adapter.setItems(result.result);
                        } else {
                            mListView.onLoadMoreComplete();
                            adapter.addItems(result.result);
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // One handler serves both refresh and load-more without knowing which one
                        // is running, so it ends both spinners.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // Load-more stays on so the user can retry.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                });
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The load-more footer sits after the last row.
        Project project = position < adapter.getCount() ? adapter.getItem(position) : null;
        if (project != null) {
            // The Project travels as an intent extra, so the detail screen gets its own copy of
            // the row's data.
            startActivity(new Intent(this, ProjectDetailActivity.class)
                    .putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; super still sees the item.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
