/*
 * Shows a toolbar, a pull-to-refresh sticky-header list of projects, three ordering checkboxes and
 * an ads image that dims while the list scrolls. onCreateView binds the views and wires the list.
 * onResume, onHiddenChanged and the pull gesture all call refreshData, which runs only while the
 * fragment is not hidden. It starts two independent requests whose results arrive on the main
 * thread: one fills the adapter's categories and the other fills the ads image. Pending requests
 * share one CompositeSubscription that onDestroyView clears, and the ignoreNextScroll flag links
 * onResume to the scroll listener.
 */
package net.garrelin.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.adapter.ProjectListAdapter;
import net.garrelin.app.log.ActionRouter;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Action;
import net.garrelin.app.rest.model.Category;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.SuspendedAds;
import net.garrelin.app.ui.ProjectDetailActivity;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Fragment showing projects in a sticky-header list. It is its own pull-to-refresh and row-click
 * listener, and it reloads data from onResume() and whenever onHiddenChanged() reports it visible.
 */
public class ProjectFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    static final String TAG = ProjectFragment.class.getSimpleName();

    /**
     * Attaches an empty argument Bundle, so getArguments() on the new fragment returns a Bundle
     * rather than null.
     */
    public static ProjectFragment newInstance() {
        ProjectFragment fragment = new ProjectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * These fields are filled by ProjectFragment_ViewBinding when onCreateView binds the layout,
     * and its unbind() sets them back to null.
     */
    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.suspended_ads_image) ImageView mSuspendedAdsImage;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.listview) StickyListHeadersListView mListView;

    /**
     * Although its id reads like a layout, it is bound as a CheckBox, and the binder gives it both
     * a check-change and a click listener.
     */
    @BindView(R.id.default_order_layout) CheckBox mDefaultOrderLayout;
    @BindView(R.id.time_limit_order_layout) ViewGroup mTimeLimitOrderLayout;
    @BindView(R.id.time_limit_order_chk) CheckBox mTimeLimitOrderChk;
    @BindView(R.id.time_limit_order_image) ImageView mTimeLimitOrderImage;
    @BindView(R.id.annual_rate_order_layout) ViewGroup mAnnualRateOrderLayout;
    @BindView(R.id.annual_rate_order_chk) CheckBox mAnnualRateOrderChk;
    @BindView(R.id.annual_rate_order_image) ImageView mAnnualRateOrderImage;

    /**
     * Dims the ads image while the list is scrolled away from its top and restores it when
     * scrolling stops.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.log(TAG,"onScrollStateChanged>>scrollState:"+scrollState);
            // Idle restores full opacity even when the list rests below its top.
            if ( scrollState == SCROLL_STATE_IDLE )
                mSuspendedAdsImage.setAlpha(1);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Logger.log(TAG,"onScroll>>firstVisibleItem:"+firstVisibleItem
                    +",visibleItemCount:"+visibleItemCount
                    +",totalItemCount:"+totalItemCount);
            // The flag set in onResume() makes the next onScroll keep full opacity, then clears
            // itself so later scrolls dim as usual.
            if (!ignoreNextScroll) {
                // At the top alpha is 1, otherwise 0.2: a first row whose top is -40 with
                // paddingTop 0 gives 0.2.
                mSuspendedAdsImage.setAlpha(isListAtTop(view) ? 1 : 0.2f);
            }else{
                ignoreNextScroll = false;
                mSuspendedAdsImage.setAlpha(1);
            }
        }
        // True for an empty list or when the first visible child sits exactly on the top padding:
        // top 0 with paddingTop 0 counts as the top, and top -1 does not.
        private boolean isListAtTop(AbsListView view) {
            return view.getChildCount()==0 || view.getChildAt(0).getTop()==view.getPaddingTop();
        }
    };

    /**
     * Each onCreateView builds a new adapter in initList, and loadCategories fills it.
     */
    ProjectListAdapter adapter;

    /**
     * Holds the first ad from the last successful ads request. It is null while loading or when
     * none came back, and then a tap on the image does nothing.
     */
    SuspendedAds suspendedAds;

    /**
     * The requests still on their way; they are dropped when the view is destroyed.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this onCreateOptionsMenu is not called; that method clears the menu, so the
        // fragment shows no items.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        // Binds every @BindView field and the click and check listeners; initList reads these
        // fields, so it must run after this.
        ButterKnife.bind(this,view);

        initList();
        return view;
    }

    /**
     * Installs this fragment's toolbar as the activity's action bar, showing only the title and no
     * shadow. onHiddenChanged runs it again when the fragment becomes visible.
     */
    private void setupToolbar() {
        mToolbar.setTitle(R.string.title_project);
        // Cast assumes the host is an AppCompatActivity; any other host throws ClassCastException.
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0f);
    }

    private void initList() {
        setupToolbar();
        mRefreshLayout.setColorSchemeResources(R.color.swipe_red, R.color.swipe_blue, R.color.swipe_yellow, R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(this);
        // Starts with null data until the categories request supplies it.
        adapter = new ProjectListAdapter(getActivity(),null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * The default-order checkbox is bound here but has no case, so its own toggle reaches
     * onCheckedChanged instead. Tapping either order row flips that row's checkbox, and
     * onCheckedChanged then rotates the row's arrow.
     */
    @OnClick({R.id.suspended_ads_image, R.id.default_order_layout, R.id.time_limit_order_layout, R.id.annual_rate_order_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.suspended_ads_image:
                openSuspendedAdsAction();
                break;
            case R.id.time_limit_order_layout:
                mTimeLimitOrderChk.setChecked(!mTimeLimitOrderChk.isChecked());
                break;
            case R.id.annual_rate_order_layout:
                mAnnualRateOrderChk.setChecked(!mAnnualRateOrderChk.isChecked());
                break;
        }
    }

    /**
     * Does nothing until an ad has loaded, because loadSuspendedAds resets suspendedAds to null at
     * the start of each load.
     */
    private void openSuspendedAdsAction() {
        if ( suspendedAds!=null ){
            Action action = suspendedAds.action;
            ActionRouter.route(getActivity(), action);
        }
    }

    @OnCheckedChanged({R.id.default_order_layout, R.id.time_limit_order_chk, R.id.annual_rate_order_chk})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.log("check","onCheckedChanged");
        switch ( buttonView.getId() ){
            // Any change of the default box, whether checked or unchecked, clears both other
            // boxes. Each box that was checked fires this method again with false, which resets
            // its arrow to 0.
            case R.id.default_order_layout:
                mTimeLimitOrderChk.setChecked(false);
                mAnnualRateOrderChk.setChecked(false);
                break;
            case R.id.time_limit_order_chk:
                // Checked turns the arrow to -180 degrees and unchecked sets it back to 0; the
                // annual-rate case below works the same way.
                mTimeLimitOrderImage.setRotation(isChecked ? -180 : 0);
                break;
            case R.id.annual_rate_order_chk:
                mAnnualRateOrderImage.setRotation(isChecked ? -180 : 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(TAG,"onItemClick>>position:"+position);
        // Ignores taps until the adapter holds at least one item.
        if ( adapter!=null && adapter.getCount() > 0 ){
            // The click position is used as given to read the adapter item, and the item must be a
            // Project or the cast throws.
            Project project = (Project) adapter.getItem(position);
            // statistic
            com.umeng.analytics.MobclickAgent.onEvent(getActivity(),"event_0021",String.valueOf(project.id));
            // open action
            Intent intent = new Intent(getActivity(),ProjectDetailActivity.class);
            // Because putExtra accepts this object, Project must be Parcelable or Serializable.
            intent.putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project);
            startActivity(intent);
        }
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
        Logger.log(TAG,"lifecycle>>onResume->hidden:"+isHidden());
        // Set before loading so that the next onScroll after resume leaves the image opaque.
        ignoreNextScroll = true;
        refreshData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before calling super removes any items already in the menu.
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
        Logger.log(TAG,"lifecycle>>onHiddenChanged->hidden:"+hidden);
        // Becoming visible again re-installs the toolbar and reloads; hiding loads nothing.
        if ( !hidden ) {
            setupToolbar();
            refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(TAG,"lifecycle>>onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending requests so their callbacks no longer touch this view's
        // widgets. Unlike unsubscribe(), it keeps the composite usable for requests made after the
        // view is recreated.
        subscriptions.clear();
    }

    // the first scroll callback after resume keeps the ads image fully visible
    boolean ignoreNextScroll = false;

    /**
     * Loads only when isHidden() is false. Categories and ads load separately, so either can
     * succeed without the other.
     */
    public void refreshData(){
        if ( !isHidden() ) {
            loadCategories();
            loadSuspendedAds();
        }
    }

    /**
     * Each call adds a new subscription to the composite, and onDestroyView clears them all.
     */
    private void loadCategories() {
        subscriptions.add(ApiClient.createService(ApiService.class).getProjectCategories()
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<Category>>>() {
                    @Override
                    public boolean onSuccess(Result<List<Category>> resp) {
                        // Stops the spinner whether the refresh came from a pull or from a
                        // lifecycle call.
                        mRefreshLayout.setRefreshing(false);
                        // A null or empty list leaves the adapter's current categories in place,
                        // and in that case the returned flag is true.
                        boolean isEmpty = resp.result==null||resp.result.isEmpty();
                        if ( !isEmpty && adapter!=null ){
                            adapter.setCategories(resp.result);
                        }
                        return isEmpty;
                    }
                    @Override
                    public void onFailure(String code, String msg) {
                        mRefreshLayout.setRefreshing(false);
                        // The spinner stops either way; the toast is skipped when isDetached() is
                        // true.
                        if ( !isDetached() ) {
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * loadSuspendedAds posts this 200 ms after it blanks the image, to bring the image back to
     * full opacity.
     */
    private Runnable alphaResetTask = new Runnable() {
        @Override
        public void run() {
            mSuspendedAdsImage.setAlpha(1f);
        }
    };

    private void loadSuspendedAds() {
        // reset alpha
        mSuspendedAdsImage.setImageDrawable(null);
        // Cleared before the request, so a tap while loading opens nothing.
        suspendedAds = null;
        mSuspendedAdsImage.removeCallbacks(null);
        // 200 ms later the image is set fully opaque, whatever alpha the scroll listener set in
        // the meantime.
        mSuspendedAdsImage.postDelayed(alphaResetTask,200);

        // Requests ads with fixed arguments, and only the first entry returned is used.
        subscriptions.add(ApiClient.createService(ApiService.class).getSuspendedAds(1, 6, 2)
                .subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<SuspendedAds>>>() {
                    @Override
                    public boolean onSuccess(Result<List<SuspendedAds>> resp) {
                        List<SuspendedAds> result = resp.result;
                        // A null or empty list leaves the image blank and suspendedAds null.
                        if ( result!=null && !result.isEmpty() ){
                            SuspendedAds suspendedAds = result.get(0);
                            ProjectFragment.this.suspendedAds = suspendedAds;
                            // Glide loads the ad's image into the view and shows the placeholder
                            // mipmap if loading fails.
                            com.bumptech.glide.Glide.with(getActivity()).load(suspendedAds.image)
                                    .apply(new com.bumptech.glide.request.RequestOptions().error(R.mipmap.place_holder_squre_pic))
                                    .into(mSuspendedAdsImage);
                        }
                        // Returns false whether or not an ad was found.
                        return false;
                    }

                    // Failures are ignored: no toast is shown and the image stays blank.
                    @Override
                    public void onFailure(String code, String msg) {

                    }
                }));
    }

}
