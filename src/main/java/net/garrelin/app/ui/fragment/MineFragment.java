package net.garrelin.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.NumberFormat;
import java.util.Date;

import net.garrelin.app.R;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.MaskUtils;
import net.garrelin.app.log.StatusBarUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.AboutUsActivity;
import net.garrelin.app.ui.ContactCustomerServiceActivity;
import net.garrelin.app.ui.InvestmentRecordActivity;
import net.garrelin.app.ui.MoneyRecordActivity;
import net.garrelin.app.ui.MsgCenterActivity;
import net.garrelin.app.ui.MyAssetsActivity;
import net.garrelin.app.ui.MyCouponActivity;
import net.garrelin.app.ui.RechargeActivity;
import net.garrelin.app.ui.SettingsActivity;
import net.garrelin.app.ui.WebViewActivity;
import net.garrelin.app.ui.WithdrawActivity;

import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The account page. It shows the user stored in UserSession at once, then reloads the account and
 * the unread message count from the server whenever it resumes or is shown again.
 */
public class MineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    static final String TAG = MineFragment.class.getSimpleName();

    /**
     * Null until loadUser succeeds. Until then, the assets and settings screens receive a null
     * extra.
     */
    User user;

    /**
     * The requests still on their way; they are dropped when the view is destroyed.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.msg_count_badge_text)
    TextView mMsgCountBadgeText;
    @BindView(R.id.user_head_image)
    ImageView mHeadImage;
    @BindView(R.id.mobile_text)
    TextView mMobileText;
    @BindView(R.id.all_interest_text)
    TextView mAllInterestText;
    @BindView(R.id.wallet_totle_text)
    TextView mWalletTotleText;
    @BindView(R.id.current_interest_text)
    TextView mCurrentInterestText;
    @BindView(R.id.money_record_prompt_info_text)
    TextView mMoneyRecordPromptInfoText;
    @BindView(R.id.my_coupon_prompt_info_text)
    TextView mMyCouponPromptInfoText;
    @BindView(R.id.my_coupon_badge_image)
    ImageView mMyCouponBadgeImage;

    public MineFragment() {
        // Required empty public constructor
    }

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);

        initViews();

        return view;
    }

    private void setupToolbar() {
        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) getActivity();
        activity.setSupportActionBar(mToolbar);
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setElevation(0.0F);
    }

    private void initViews() {

        StatusBarUtils.setPaddingWithStatusBar(getActivity(), mAppBar);

        setupToolbar();

        mRefreshLayout.setColorSchemeResources(R.color.swipe_red,
                R.color.swipe_blue,
                R.color.swipe_yellow,
                R.color.swipe_green);
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @OnClick({
            R.id.msg_center_layout,
            R.id.total_assets_layout,
            R.id.balance_and_income_layout,
            R.id.investment_record_layout,
            R.id.withdraw_text,
            R.id.recharge_text,
            R.id.money_record_layout,
            R.id.my_coupon_layout,
            R.id.about_us_layout,
            R.id.help_center_layout,
            R.id.contact_customer_service_layout,
            R.id.settings_layout,
    })
    public void onClick(View view) {
        view.setTag(null);
        switch (view.getId()) {
            case R.id.msg_center_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0042");
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                break;

            case R.id.total_assets_layout:
            case R.id.balance_and_income_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0043");
                startActivity(new Intent(getActivity(), MyAssetsActivity.class).putExtra("net.garrelin.app.intent.EXTRA_USER", user));
                break;

            case R.id.withdraw_text:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0044");
                withdraw();
                break;
            case R.id.recharge_text:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0045");
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;

            case R.id.investment_record_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0046");
                startActivity(new Intent(getActivity(), InvestmentRecordActivity.class));
                break;
            case R.id.my_coupon_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0047");
                // Hiding the badge records the current time under "dot". showUser then keeps the
                // badge hidden for the rest of that calendar day.
                if (mMyCouponBadgeImage.getVisibility() == View.VISIBLE){
                    mMyCouponBadgeImage.setVisibility(View.GONE);
                    UserSession.getInstance().setUserLong("dot",new Date().getTime());
                }
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                break;

            case R.id.money_record_layout:
                startActivity(new Intent(getActivity(), MoneyRecordActivity.class));
                break;

            case R.id.about_us_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0048");
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.help_center_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0049");
                startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("net.garrelin.app.intent.EXTRA_URL", "http://203.0.113.10:8089/h5/views/help_center.html"));
                break;
            case R.id.contact_customer_service_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0050");
                startActivity(new Intent(getActivity(), ContactCustomerServiceActivity.class));
                break;

            case R.id.settings_layout:
                com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "event_0051");
                startActivity(new Intent(getActivity(), SettingsActivity.class).putExtra("net.garrelin.app.intent.EXTRA_USER", user));
                break;
        }
    }

    /**
     * With no user loaded yet, a tap only starts a reload, and the user has to tap again to
     * withdraw. A bankCardNum of "0" blocks withdrawal with a prompt. A null bankCardNum goes
     * straight to WithdrawActivity.
     */
    private void withdraw() {
        if (user == null) {
            refreshData();
        } else if (user != null && user.bankCardNum != null && Integer.parseInt(user.bankCardNum) == 0) {
            Toast.makeText(getActivity(), R.string.cannot_withdraw_without_binding_bank_card, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new Intent(getActivity(), WithdrawActivity.class));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The session's stored user is shown here, so the screen has values before loadUser
        // answers.
        super.onActivityCreated(savedInstanceState);

        // show user.
        showUser(UserSession.getInstance().getUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(TAG, "lifecycle>>onResume->hidden:" + isHidden());

        // Every resume reloads both the account and the message count.
        refreshData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before anything is added, so this fragment starts from an empty
        // menu.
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
        Logger.log(TAG, "lifecycle>>onHiddenChanged->hidden:" + hidden);
        // Toolbar setup and the reload happen only when hidden turns false, not when the fragment
        // is hidden.
        if (!hidden) {
            setupToolbar();
            refreshData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
    }


    public void refreshData() {
        if (!isHidden()) {
            loadUser();
            loadMessageCount();
        }

    }

    public void loadUser() {

        ApiService apiService = ApiClient.createService(ApiService.class);

        subscriptions.add(apiService.getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<User>>() {
            @Override
            public boolean onSuccess(Result<User> result) {
                // The refresh indicator is stopped on both success and failure, so a pull never
                // leaves it spinning.
                mRefreshLayout.setRefreshing(false);

                user = result.result;
                // The session's token is copied onto the new user before saveUser, so the saved
                // user keeps the current token.
                user.token = UserSession.getInstance().getToken();

                UserSession.getInstance().saveUser(user);

                showUser(user);
                return false;
            }

            @Override
            public void onFailure(String code, String message) {
                mRefreshLayout.setRefreshing(false);
                if (!MineFragment.this.isDetached()) {
                    Toast.makeText(MineFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    public void showUser(User user) {
        if (user != null) {
            // Amounts always show exactly two decimals with default-locale grouping. For example,
            // 1234.5 shows as "1,234.50" in a US locale, and 3 shows as "3.00".
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);
            com.bumptech.glide.Glide
                    .with(MineFragment.this)
                    .load(user.avatar)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.mipmap.user_default_avatar))
                    .into(mHeadImage);

            mMobileText.setText(MaskUtils.maskPhoneNumber(user.mobile));
            mAllInterestText.setText(numberFormat.format(user.allInterest));
            mWalletTotleText.setText(numberFormat.format(user.walletTotle));
            mCurrentInterestText.setText(numberFormat.format(user.currentInterest));

            mMoneyRecordPromptInfoText.setText(user.walletInfo);
            mMyCouponPromptInfoText.setText(getString(R.string.my_coupon_will_expire_soon_prompt_info_text, user.soonToExpireCoupon));
            // INVISIBLE keeps the prompt's space in the layout, while the badge below uses GONE
            // and frees its space.
            mMyCouponPromptInfoText.setVisibility(user.soonToExpireCoupon > 0 ? View.VISIBLE : View.INVISIBLE);
            // The coupon badge is shown at most once a day
            long dot = UserSession.getInstance().getUserLong("dot");
            // Only the calendar date in local time is compared, not a 24-hour span. A badge
            // dismissed at 23:50 can show again after midnight. A stored value of 0 or less means
            // it was never dismissed.
            boolean notDismissedToday = dot <= 0 || !DateFormat.format("yyyy-MM-dd", new Date(dot)).equals(DateFormat.format("yyyy-MM-dd", new Date()));
            mMyCouponBadgeImage.setVisibility( user.soonToExpireCoupon > 0 && notDismissedToday ? View.VISIBLE : View.GONE );
        }
    }

    public void loadMessageCount() {

        ApiService apiService = ApiClient.createService(ApiService.class);

        subscriptions.add(apiService.getUnreadCount(1)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Integer>>() {
            @Override
            public boolean onSuccess(Result<Integer> result) {
                // A negative count is treated as 0. Counts of 10 or more show as "9+", for example
                // 12 shows "9+" and 9 shows "9", and a count of 0 hides the badge.
                int unreadCount = result.result < 0 ? 0 : result.result;

                mMsgCountBadgeText.setText(unreadCount <= 9 ? String.valueOf(unreadCount) : "9+");
                mMsgCountBadgeText.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
                return false;
            }

            // On failure the badge keeps its previous text and visibility, and no message is
            // shown, unlike loadUser.
            @Override
            public void onFailure(String code, String message) {
                // Do nothing.
            }
        }));
    }
}
