/*
 * Shows one category of the user's coupons (unused, used or expired, taken from the CouponType
 * argument) as a paged list with pull-to-refresh and load-more. initViews binds the views and
 * starts page 1. loadPage chooses the path: for unused coupons on page 1 it first fetches a prompt
 * text. Every path ends in requestCoupons, whose success handler replaces the list on page 1 or
 * appends on later pages. The load-more listener and the response handler share currentPage, and
 * every request goes into subscriptions. onDestroyView clears those requests before it unbinds the
 * views. The fragment must be built with newInstance, or it has no coupon type.
 */
package net.garrelin.app.ui.fragment;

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
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;
import cn.finalteam.loadingviewfinal.OnLoadMoreListener;
import cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView;
import cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.GenericListAdapter;
import net.garrelin.app.adapter.MyCouponAdapter;
import net.garrelin.app.entity.CouponType;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.rest.model.Result;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyCouponPagerFragment extends Fragment {

    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.tips_text)
    TextView mEmptyTipsText;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(R.id.listview)
    ListViewFinal mListView;

    /**
     * Null until onCreateView binds the views, which is why onDestroyView checks it.
     */
    Unbinder unbinder;

    /**
     * Created on the first successful page-1 response and then reused. Refreshes replace its
     * items, and because the field is never cleared it outlives a destroyed view.
     */
    GenericListAdapter adapter;
    /**
     * The last page that loaded successfully; load-more asks for the page after it.
     */
    int currentPage = 1;

    /**
     * The header currently on the list. It is remembered so the next page-1 load can remove it
     * before it may add a new one.
     */
    View promptInfoView;

    /**
     * The requests still on their way; they are dropped when the view is destroyed.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public MyCouponPagerFragment() {
        // Required empty public constructor
    }

    /**
     * The type goes into the arguments bundle as a Serializable, so it is restored when the system
     * recreates the fragment.
     */
    public static MyCouponPagerFragment newInstance(CouponType couponType) {
        MyCouponPagerFragment fragment = new MyCouponPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable("coupon_type", couponType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when the fragment was made without arguments; getEmptyTips and getCouponTypeId
     * both accept that case.
     */
    public CouponType getCouponType() {
        Bundle arguments = getArguments();
        return arguments == null ? null : (CouponType) arguments.getSerializable("coupon_type");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon_pager, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Must come first, because every m-prefixed field below is filled in by this call.
        unbinder = ButterKnife.bind(this, view);

        // With no coupon type this returns null, so the empty view shows no text.
        String emptyTips = getEmptyTips(getCouponType());
        mEmptyTipsText.setText(emptyTips);

        AVLoadMoreView loadMoreView = LoadMoreStyle.getAVLoadMoreViewFactory(getActivity());
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);
        mListView.setLoadMoreView(loadMoreView);
        // A successful response sets the counter to the page that was loaded, so a failed page is
        // asked for again.
        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadPage(currentPage + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }
        });

        // The first load. A pull-to-refresh repeats this same page-1 path.
        loadPage(1);
    }

    /**
     * Returns null when there is no type, an empty string for a type not handled here, and
     * otherwise the matching string resource.
     */
    private String getEmptyTips(CouponType couponType) {
        String emptyTips = null;
        if (couponType == null) {
            return emptyTips;
        }

        emptyTips = "";
        if (couponType == CouponType.UNUSED) {
            emptyTips = getString(R.string.my_coupon_unused_empty_tips);
        } else if (couponType == CouponType.USED) {
            emptyTips = getString(R.string.my_coupon_used_empty_tips);
        } else if (couponType == CouponType.EXPIRED) {
            emptyTips = getString(R.string.my_coupon_expired_empty_tips);
        }

        return emptyTips;
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item clicks are not handled.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Turns the coupon type into the number sent to the server: UNUSED 1, USED 2, EXPIRED 3, and
     * -1 when the type is missing or not one of these.
     */
    private int getCouponTypeId() {
        int couponTypeId = -1;

        CouponType couponType = getCouponType();
        if (couponType != null) {
            if (couponType == CouponType.UNUSED) {
                couponTypeId = 1;
            } else if (couponType == CouponType.USED) {
                couponTypeId = 2;
            } else if (couponType == CouponType.EXPIRED) {
                couponTypeId = 3;
            }
        }

        return couponTypeId;
    }

    /**
     * For example, on the unused tab page 1 becomes loadCouponCount followed by requestCoupons(1,
     * text). On the used tab page 1 becomes requestCoupons(1, null), and page 2 on any tab becomes
     * requestCoupons(2, null).
     */
    public void loadPage(final int page) {
        if (getCouponTypeId() == 1 && page == 1) {
            loadCouponCount();
        } else {
            requestCoupons(page, null);
        }
    }

    public void loadCouponCount() {
        subscriptions.add(ApiClient.createService(ApiService.class)
                .getCouponPromptInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<String>>() {
                    @Override
                    public boolean onSuccess(Result<String> model) {
                        // Page 1 is requested only after the prompt text arrives, so the header
                        // and the list are shown together. If this first call fails, no coupons
                        // are requested.
                        requestCoupons(1, model.result);
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (!isDetached()) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                        // Both indicators are stopped, because this chain may have started from a
                        // pull-to-refresh or from the first load.
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                }));
    }

    public void requestCoupons(final int page, final String promptInfo) {
        int couponTypeId = getCouponTypeId();

        subscriptions.add(ApiClient.createService(ApiService.class)
                .queryCoupons(2, couponTypeId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Coupon>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Coupon>> model) {
                        // A later page that answers after page 1 was loaded again belongs to the
                        // old list, so it is dropped and load-more is free again.
                        if (page != 1 && page != currentPage + 1) {
                            mListView.onLoadMoreComplete();
                            return false;
                        }
                        // Worked case: currentPage is 3 and page 4 is requested; then a refresh
                        // loads page 1 and sets currentPage to 1. When page 4 finally answers, 4
                        // is not 1 + 1, so it was dropped above.
                        currentPage = page;
                        List<Coupon> coupons = model.result;
                        // Whether load-more is offered after this page depends only on what
                        // CollectionUtils.isLargeCollection reports for the page's items.
                        mListView.setHasLoadMore(CollectionUtils.isLargeCollection(coupons));

                        if (page == 1) {
                            mRefreshLayout.onRefreshComplete();
                            // The empty view is attached to the list only from the first
                            // successful page-1 response on.
                            mListView.setEmptyView(mEmptyView);

                            // The header is changed before setAdapter because ListView on Android
                            // before API 19 accepts headers only before its adapter is set.
                            showPromptInfo(promptInfo, coupons);

                            if (adapter == null) {
                                adapter = new MyCouponAdapter(getActivity(), getCouponType(), null);
                            }
                            adapter.setItems(coupons);
                            mListView.setAdapter(adapter);
                        } else {
                            mListView.onLoadMoreComplete();
                            // A later page that answers before any page 1 has succeeded has no
                            // adapter to add to, so its items are discarded.
                            if (adapter != null) {
                                adapter.addItems(coupons);
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                        // currentPage is left alone and load-more is turned back on, so the next
                        // load-more asks for the same failed page again.
                        mListView.setHasLoadMore(true);
                        mRefreshLayout.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                    }
                }));
    }

    private void showPromptInfo(String promptInfo, List<Coupon> coupons) {
        // The old header is removed first, so repeated refreshes never stack headers.
        if (mListView.getHeaderViewsCount() > 0 && promptInfoView != null) {
            mListView.removeHeaderView(promptInfoView);
        }

        // A header is added only when there is both prompt text and at least one coupon. An empty
        // list gets no header and shows the empty view instead.
        if (!TextUtils.isEmpty(promptInfo) && coupons != null && !coupons.isEmpty()) {
            promptInfoView = View.inflate(getActivity(), R.layout.coupon_prompt_info, null);
            TextView promptInfoText = (TextView) promptInfoView.findViewById(R.id.coupon_prompt_info_text);
            promptInfoText.setText(promptInfo);
            mListView.addHeaderView(promptInfoView);
        }
    }

}
