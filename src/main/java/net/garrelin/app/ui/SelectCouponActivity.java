/*
 * Shows a paged list of coupons for the Project passed in the launching intent and returns the
 * coupon the user checks. Pull-to-refresh asks for page 1 and the list's load-more asks for page +
 * 1. Each successful response either replaces the adapter's items (page 1) or appends to them
 * (later pages). After the first successful response, the coupon passed in by the caller is
 * checked once. Item clicks keep a single checked row and refuse coupons whose canUse is 0. The
 * confirm button finishes with the checked coupon, or with null if none is checked. The fields
 * page, checkedPosition and selectionRestored are shared between these callbacks, which all run on
 * the main thread.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.SelectCouponAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.Result;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectCouponActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListViewFinal mListView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    SelectCouponAdapter adapter;
    /**
     * The last page number that loaded successfully; only onSuccess assigns it.
     */
    int page = 1;
    /**
     * Mirrors the list's checked row so that a tap on an unusable coupon can put the earlier check
     * back.
     */
    int checkedPosition = ListView.INVALID_POSITION;
    /**
     * One-shot flag, so the caller's coupon is applied only after the first successful load and a
     * later page does not override the user's choice.
     */
    boolean selectionRestored = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_coupon);

        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_select_coupon);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setElevation(0.0F);

        checkedPosition = mListView.getCheckedItemPosition();

        cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadingView =
                cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(this);
        loadingView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadingView.setIndicatorId(0);
        mListView.setLoadMoreView(loadingView);
        // On failure, load-more is re-enabled and page is unchanged, so the next load-more asks
        // for the same page again.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // page is only advanced once the next page has actually loaded
                loadCoupons(page + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(
                R.color.swipe_red, R.color.swipe_blue,
                R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons(1);
            }
        });

        mRefreshLayout.autoRefresh();
        // The adapter starts with no items; the first page-1 response fills it through setItems.
        // The load results are delivered through the main-thread scheduler after onCreate returns,
        // so by the time onSuccess checks adapter, it has been assigned.
        adapter = new SelectCouponAdapter(this, null);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.confirm_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                returnCheckedCoupon();
                break;
            default:
                break;
        }
    }

    /**
     * The caller always gets RESULT_OK. The coupon extra is null when no row is checked or the
     * checked row is not in the adapter's range.
     */
    private void returnCheckedCoupon() {
        Coupon coupon = null;
        int position = mListView.getCheckedItemPosition();
        if (position != ListView.INVALID_POSITION && adapter != null) {
            coupon = (Coupon) adapter.getItem(position);
        }
        setResult(RESULT_OK, new Intent().putExtra("net.garrelin.app.intent.EXTRA_COUPON", coupon));
        finish();
    }

    /**
     * Relies on the list using single choice mode, since getCheckedItemPosition only reports a row
     * in that mode. Example: with row 2 checked, tapping an unusable row 5 unchecks 5, re-checks 2
     * and keeps the button visible. Tapping a usable row 4 checks 4.
     */
    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            Coupon coupon = (Coupon) adapter.getItem(position);
            ListView listView = (ListView) parent;
            if (coupon.canUse == 0) {
                // unusable coupons cannot be checked; keep the previous selection instead
                listView.setItemChecked(position, false);
                if (checkedPosition != ListView.INVALID_POSITION) {
                    listView.setItemChecked(checkedPosition, true);
                }
                // A kept selection keeps the confirm button too.
                mConfirmBtn.setVisibility(checkedPosition != ListView.INVALID_POSITION ? View.VISIBLE : View.GONE);
            } else {
                // Tapping the row that is already checked passes false and so unchecks it. Any
                // other usable row is checked.
                listView.setItemChecked(position, checkedPosition != position);
                mConfirmBtn.setVisibility(View.VISIBLE);
            }
            // Re-read from the list rather than set from position, so the field matches whatever
            // the toggling above left checked, including no row.
            checkedPosition = listView.getCheckedItemPosition();
        }

    }

    // 创建标题栏菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    // 标题栏菜单的事件点击响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Home在android.R.id中查询
            case android.R.id.home:
                // 关闭activity
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The project and amount are re-read from the intent on every call. Without a project the
     * method returns before any request, so neither the refresh nor the load-more indicator is
     * completed.
     */
    private void loadCoupons(final int pageNumber) {
        Intent intent = getIntent();
        Project project = (Project) intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        if (project == null) return;
        int projectId = project.id;
        String amount = intent.getStringExtra("net.garrelin.app.intent.EXTRA_AMOUNT");
        ApiClient.createService(ApiService.class)
                .queryUserCoupon(projectId, amount, pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Coupon>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Coupon>> result) {
                        if (result != null) {
                            // The confirm button is shown only when this page has items; an empty
                            // page leaves its visibility unchanged.
                            if (result.result.size() > 0) {
                                mConfirmBtn.setVisibility(View.VISIBLE);
                            }
                            page = pageNumber;
                            // Whether more pages are offered follows
                            // CollectionUtils.isLargeCollection applied to this page's items.
                            mListView.setHasLoadMore(CollectionUtils.isLargeCollection(result.result));
                            if (adapter != null) {
                                if (pageNumber == 1) {
                                    mRefreshLayout.onRefreshComplete();
                                    // The empty view is attached only after the first page
                                    // arrives, so it does not show while the initial load is still
                                    // running.
                                    mListView.setEmptyView(mEmptyView);
                                    adapter.setItems(result.result);
                                } else {
                                    mListView.onLoadMoreComplete();
                                    adapter.addItems(result.result);
                                }

                                // Because of selectionRestored, only the items present after the
                                // first successful load can match the caller's coupon.
                                restoreCheckedCoupon();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        // A failure does not say which load started it, so both indicators are
                        // completed and load-more is re-enabled for a retry.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                });
    }

    // Restores the coupon passed in by the caller as the checked item, once.
    private void restoreCheckedCoupon() {
        if (!selectionRestored) {
            selectionRestored = true;
            if (adapter != null) {
                List<Coupon> list = adapter.getItems();
                if (list != null && !list.isEmpty()) {
                    // The same extra key carries the caller's current coupon in and the chosen
                    // coupon back out in returnCheckedCoupon.
                    Coupon checkedItem = (Coupon) getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_COUPON");
                    if (checkedItem != null) {
                        // indexOf matches using Coupon.equals and returns -1 when there is no
                        // match, which is the value of ListView.INVALID_POSITION.
                        int position = list.indexOf(checkedItem);
                        if (position != ListView.INVALID_POSITION) {
                            mListView.setItemChecked(position, true);
                            checkedPosition = position;
                        }
                    }
                }
            }
        }
    }
}
