package net.garrelin.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.ArrayList;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.BillAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Bill;
import net.garrelin.app.rest.model.Result;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 资金记录界面，显示账单信息和账单列表。
 */

public class MoneyRecordActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.bill_info_text)
    TextView mBillInfoText;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)
    ListViewFinal mListView;

    int pageNumber = 1;
    BillAdapter billAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_money_record);
        setSupportActionBar(mToolbar);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        supportActionBar.setElevation(0.0F);

        cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadingView = cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(MoneyRecordActivity.this);
        loadingView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadingView.setIndicatorId(0);
        mListView.setLoadMoreView(loadingView);
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadBills(pageNumber + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(
                R.color.swipe_red,
                R.color.swipe_blue,
                R.color.swipe_yellow,
                R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBills(1);
            }
        });
        mRefreshLayout.autoRefresh();

        billAdapter = new BillAdapter(getApplicationContext(), null);
        mListView.setAdapter(billAdapter);
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadBills(final int page) {
        if (page == 1) {
            // 加载账单信息
            ApiService apiService = ApiClient.createService(ApiService.class);
            apiService.getUserBillInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<String>>() {
                        @Override
                        public boolean onSuccess(Result<String> result) {
                            String data = result.result;
                            mBillInfoText.setText(data);
                            ((View) mBillInfoText.getParent()).setVisibility(!TextUtils.isEmpty(data) ? View.VISIBLE : View.GONE);
                            return false;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {

                        }
                    });
        }

        // 加载账单列表
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.getUserBillDetails(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Bill>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Bill>> result) {
                        pageNumber = page;
                        mListView.setHasLoadMore(CollectionUtils.isLargeCollection(result.result));
                        if (billAdapter != null) {
                            if (page == 1) {
                                mRefreshLayout.onRefreshComplete();
                                mListView.setEmptyView(mEmptyView);
                                billAdapter.setItems(result.result);
                            } else {
                                mListView.onLoadMoreComplete();
                                List<Bill> bills = new ArrayList<>(billAdapter.getItems());
                                bills.addAll(result.result);
                                billAdapter.setItems(bills);
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                });
    }
}
