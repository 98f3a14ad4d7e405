/*
 * Lists the user's recharge records page by page. The automatic refresh at start and
 * pull-to-refresh load page 1 and replace the list, while scrolling to the end loads page + 1 and
 * appends it. Both paths go through loadRecords, which moves page only on success and, from each
 * result, decides through CollectionUtils.isLargeCollection whether more can be loaded.
 */
package net.garrelin.app.ui;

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
import butterknife.OnItemClick;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.RechargeRecordAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.RechargeRecord;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.callback.ResultSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeRecordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;

    @BindView(R.id.listview)
    ListViewFinal mListView;

    /**
     * Last page that loaded successfully; it starts at 1 and changes only in onSuccess.
     */
    int page = 1;

    RechargeRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_recharge_record);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadingView =
                cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(this);
        loadingView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadingView.setIndicatorId(0);
        mListView.setLoadMoreView(loadingView);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is only advanced once the next page has loaded
                loadRecords(page + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue,
                R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords(1);
            }
        });
        // The load started by the refresh delivers its result on the main thread after onCreate
        // returns, once the adapter below is set; onSuccess still checks the adapter for null.
        mRefreshLayout.autoRefresh();

        // The adapter begins with null data, and page 1 fills it through setItems.
        adapter = new RechargeRecordAdapter(getApplicationContext(), null);
        mListView.setAdapter(adapter);
    }

    /**
     * pageNumber 1 replaces the list and ends the pull spinner; any other number appends and ends
     * the load-more footer. For example, after page 2 a load-more asks for 3, and page becomes 3
     * only if that request succeeds.
     */
    public void loadRecords(final int pageNumber) {
        ApiClient.createService(ApiService.class)
                .getRechargeRecords(pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<RechargeRecord>>>() {
                    @Override
                    public boolean onSuccess(Result<List<RechargeRecord>> result) {
                        page = pageNumber;
                        // Further loading stays enabled only when isLargeCollection accepts this
                        // page's result.
                        mListView.setHasLoadMore(CollectionUtils.isLargeCollection(result.result));
                        if (adapter != null) {
                            if (pageNumber == 1) {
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
                    public void onFailure(String errorCode, String errorMessage) {
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        // After a failure, loading more is turned back on so scrolling can retry,
                        // and both indicators are stopped, since the request does not record which
                        // one started it; page stays as it was.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                });
    }

    /**
     * Record taps arrive here through the binding class and have no effect.
     */
    @OnItemClick
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();
        // The up arrow finishes this page before the superclass handles the item.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
