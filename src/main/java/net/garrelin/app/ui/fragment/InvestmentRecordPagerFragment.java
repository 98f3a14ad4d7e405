package net.garrelin.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import cn.finalteam.loadingviewfinal.ListViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.GenericListAdapter;
import net.garrelin.app.adapter.RepaymentDueAdapter;
import net.garrelin.app.adapter.RepaymentMadeAdapter;
import net.garrelin.app.log.CollectionUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.InvestDetail;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.ui.InvestmentDetailActivity;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Lists one type of investment record, chosen by the type status passed to newInstance.
 * Pull-to-refresh reloads page 1 and load-more asks for the next page.
 */
public class InvestmentRecordPagerFragment extends Fragment {

    @BindView(value = R.id.refresh_layout)
    SwipeRefreshLayoutFinal mRefreshLayout;
    @BindView(value = R.id.listview)
    ListViewFinal mListView;
    /**
     * This is the last page that loaded successfully. It starts at 1, so the first load-more
     * requests page 2.
     */
    int page = 1;
    Unbinder unbinder;

    GenericListAdapter adapter;

    /**
     * The requests still on their way; they are dropped when the view is destroyed.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    public InvestmentRecordPagerFragment() {
        // Required empty public constructor
    }

    /**
     * The type status is stored under "type_status". 1 selects RepaymentDueAdapter and 2 selects
     * RepaymentMadeAdapter. Any other value leaves the adapter null, so results are dropped and
     * item clicks are ignored.
     */
    public static InvestmentRecordPagerFragment newInstance(int typeStatus) {
        InvestmentRecordPagerFragment fragment = new InvestmentRecordPagerFragment();
        Bundle args = new Bundle();
        args.putInt("type_status", typeStatus);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns -1 when there are no arguments. A bundle without the key gives 0 from getInt.
     * Neither value selects an adapter.
     */
    private int getTypeStatus() {
        Bundle args = getArguments();
        return args == null ? -1 : args.getInt("type_status");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_investment_record_pager, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {
        unbinder = ButterKnife.bind(this, view);

        cn.finalteam.loadingviewfinal.loadingview.style.AVLoadMoreView loadMoreView =
                cn.finalteam.loadingviewfinal.loadingview.style.LoadMoreStyle.getAVLoadMoreViewFactory(getActivity());
        loadMoreView.setIndicatorColor(getResources().getColor(R.color.color_ff999999));
        loadMoreView.setIndicatorId(0);
        mListView.setLoadMoreView(loadMoreView);
        mListView.setOnLoadMoreListener(new cn.finalteam.loadingviewfinal.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page only advances once the request succeeds
                loadData(page + 1);
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red,
                R.color.swipe_blue,
                R.color.swipe_yellow,
                R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, which replaces the list instead of
                // appending to it.
                loadData(1);
            }
        });
        mRefreshLayout.autoRefresh();

        // There is no default branch, so an unknown status passes a null adapter to the list.
        switch (getTypeStatus()) {
            case 1:
                adapter = new RepaymentDueAdapter(getActivity(), null);
                break;
            case 2:
                adapter = new RepaymentMadeAdapter(getActivity(), null);
                break;
        }

        mListView.setAdapter(adapter);
    }

    @OnItemClick(R.id.listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            InvestDetail investDetail = (InvestDetail) adapter.getItem(position);
            startActivity(new Intent(getActivity(), InvestmentDetailActivity.class).putExtra("net.garrelin.app.intent.EXTRA_INVEST_DETAIL", investDetail));
        }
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
     * Page 1 replaces the adapter's items and any other page appends to them. The same status from
     * getTypeStatus() filters every page.
     */
    public void loadData(final int pageNumber) {

        ApiService apiService = ApiClient.createService(ApiService.class);

        subscriptions.add(apiService.queryAllInvestDetail(pageNumber, getTypeStatus())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<InvestDetail>>>() {
            @Override
            public boolean onSuccess(Result<List<InvestDetail>> result) {
                // A later page that answers after page 1 was loaded again belongs to the old
                // list, so it is dropped and load-more is free again.
                if (pageNumber != 1 && pageNumber != page + 1) {
                    mListView.onLoadMoreComplete();
                    return false;
                }
                // The page is recorded even when the adapter is null, so later load-mores still
                // move forward.
                page = pageNumber;

                // Load-more stays enabled only while CollectionUtils.isLargeCollection accepts
                // this page's result.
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
            public void onFailure(String code, String message) {
                if (!InvestmentRecordPagerFragment.this.isDetached()) {
                    Toast.makeText(InvestmentRecordPagerFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                // Load-more is switched back on after a failure so the same page can be requested
                // again. The callback doesn't know whether a refresh or a load-more failed, so it
                // calls both, while success calls only the one matching pageNumber.
                mListView.setHasLoadMore(true);
                mRefreshLayout.onRefreshComplete();
                mListView.onLoadMoreComplete();
            }
        }));
    }

}
