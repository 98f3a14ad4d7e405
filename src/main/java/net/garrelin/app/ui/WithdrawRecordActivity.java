/*
 * Shows the user's withdrawal history as a paged list. Pull-to-refresh loads page 1 and replaces
 * the list; load-more requests the page after pageIndex and appends it. Both go through
 * loadRecords, whose success callback sets pageIndex and whether more pages can load, and whose
 * failure callback stops both loading indicators.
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
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.ArrayList;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.WithdrawRecordAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.WithdrawalDetail;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawRecordActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayoutFinal mRefreshLayout;
	@BindView(R.id.listview)
	ListViewFinal mListView;

	/**
	 * Last page loaded successfully; it starts at 1, so the first load-more asks for page 2.
	 */
	int pageIndex = 1;

	WithdrawRecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_record);
		ButterKnife.bind(this);
		mToolbar.setTitle(R.string.title_withdraw_record);
		setSupportActionBar(mToolbar);

		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setElevation(0.0F);

		cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadMoreView = cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(this);
		loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
		loadMoreView.setIndicatorId(0);
		mListView.setLoadMoreView(loadMoreView);
		mListView.setOnLoadMoreListener(new cn.finalteam.loadingviewfinal.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// pageIndex 只在加载成功后更新，失败后可重新请求同一页
				loadRecords(pageIndex + 1);
			}
		});

		mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadRecords(1);
			}
		});
		// The adapter is created after this call; responses are delivered later on the main
		// thread, after onCreate has returned, so the adapter exists by the time they arrive.
		mRefreshLayout.autoRefresh();

		// Starts with a null list; the first successful page fills it through setWithdrawals.
		adapter = new WithdrawRecordAdapter(getApplicationContext(), null);
		mListView.setAdapter(adapter);
	}

	@OnItemClick(R.id.listview)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Page 1 replaces the adapter's data and ends the pull indicator; any other page copies the
	 * current data into a new list, appends the result and ends the load-more indicator. E.g.
	 * after pages 1 and 2 have loaded, a load-more asks for page 3, and on success pageIndex
	 * becomes 3.
	 */
	void loadRecords(final int page) {
		ApiClient.createService(ApiService.class)
				.getWithdrawalDetails(page)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultSubscriber<Result<List<WithdrawalDetail>>>() {
					@Override
					public boolean onSuccess(Result<List<WithdrawalDetail>> result) {
						pageIndex = page;
						// 根据返回内容控制加载更多显示或隐藏
						boolean hasLoadMore = CollectionUtils.isLargeCollection(result.result);
						mListView.setHasLoadMore(hasLoadMore);
						if (adapter != null) {
							if (page == 1) {
								mRefreshLayout.onRefreshComplete();
								adapter.setWithdrawals(result.result);
							} else {
								mListView.onLoadMoreComplete();
								List<WithdrawalDetail> withdrawals = new ArrayList<>(adapter.getWithdrawals());
								withdrawals.addAll(result.result);
								adapter.setWithdrawals(withdrawals);
							}
						}
						return false;
					}

					@Override
					public void onFailure(String status, String statusMessage) {
						Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();
						mListView.setHasLoadMore(true);
						mRefreshLayout.onRefreshComplete();
						mListView.onLoadMoreComplete();
					}
				});
	}
}
