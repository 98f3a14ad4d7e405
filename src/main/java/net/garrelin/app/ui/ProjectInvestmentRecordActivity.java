/*
 * Lists the investment records of one project a page at a time, with pull-to-refresh at the top
 * and a load-more footer at the bottom. Refreshing requests page 1 and replaces the list;
 * load-more requests page + 1 and appends. The field page only advances when a request succeeds,
 * so a page that failed is requested again next time. The project comes from the launching
 * intent's EXTRA_PROJECT, and without it no request is made.
 */
package net.garrelin.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.List;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollState;
import me.everything.android.ui.overscroll.IOverScrollStateListener;

import net.garrelin.app.R;
import net.garrelin.app.adapter.ProjectInvestmentRecordAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.ProjectInvestmentRecord;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProjectInvestmentRecordActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.list_view) ListViewFinal mListView;
    @BindView(R.id.refresh_layout) SwipeRefreshLayoutFinal mRefreshLayout;

    ProjectInvestmentRecordAdapter adapter;
    /**
     * Last page loaded successfully. It starts at 1 and goes back to 1 after a refresh succeeds.
     */
    int page = 1;

    private IOverScrollStateListener scrollListener = new IOverScrollStateListener() {
        @Override
        public void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState) {
            switch (newState) {
                case IOverScrollState.STATE_DRAG_START_SIDE:
                    loadRecords(1);
                    break;
                case IOverScrollState.STATE_DRAG_END_SIDE:
                    loadRecords(page + 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_investment_record);
        // Binding must happen before initViews, which uses the toolbar, list and refresh layout.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mToolbar.setTitle(R.string.title_project_investment_record);
        setSupportActionBar(mToolbar);
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP
                | android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        // Footer View
        cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadMoreView =
                cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(this);
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);
        // The footer shows the load-more indicator in the grey color set above.
        mListView.setLoadMoreView(loadMoreView);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for the page after the current one; page only moves once it has loaded.
                loadRecords(page + 1);
            }
        });

        // Pull to Refresh
        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        // A pull always restarts from page 1, whatever page was reached.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords(1);
            }
        });
        mRefreshLayout.autoRefresh();

        // Created after autoRefresh, but replies arrive later on the main thread. onSuccess still
        // checks adapter for null before using it.
        adapter = new ProjectInvestmentRecordAdapter(getApplicationContext(), null);
        mListView.setAdapter(adapter);
    }

    /*************************************************************************
     * 网络请求
     *************************************************************************/

    private void loadRecords(final int page) {
        // The parameter page shadows the field; the field is written only in onSuccess. The
        // project is read from the intent again on every call.
        Project project = (Project) getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        if (project != null) {
            ApiClient.createService(ApiService.class)
                    .getProjectInvestLog(project.id, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<net.garrelin.app.rest.model.Result<List<ProjectInvestmentRecord>>>() {
                        @Override
                        public boolean onSuccess(net.garrelin.app.rest.model.Result<List<ProjectInvestmentRecord>> result) {
                            // Recorded only on success. For example, if loading page 3 fails, page
                            // stays at 2 and the next load-more asks for 3 again.
                            ProjectInvestmentRecordActivity.this.page = page;
                            // Load-more stays enabled only when CollectionUtils.isLargeCollection
                            // accepts the returned list.
                            mListView.setHasLoadMore(CollectionUtils.isLargeCollection(result.result));
                            if (adapter != null) {
                                // Page 1 ends the refresh spinner and replaces the items. Later
                                // pages end the footer and append.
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
                            Toast.makeText(getApplicationContext(),
                                    message,
                                    Toast.LENGTH_SHORT).show();

                            // Either kind of request may have failed, so both indicators are
                            // stopped and load-more is left enabled for another try.
                            mListView.setHasLoadMore(true);
                            mRefreshLayout.onRefreshComplete();
                            mListView.onLoadMoreComplete();
                        }
                    });
        }
    }

    /*************************************************************************
     * 点击监听
     *************************************************************************/
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @OnItemClick
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home arrow closes this screen, returning to the project details.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }

}
