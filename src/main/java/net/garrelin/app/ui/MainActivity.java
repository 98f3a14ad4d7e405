package net.garrelin.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.log.BottomNavigationHelper;
import net.garrelin.app.log.DensityUtils;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.MainAdsHelper;
import net.garrelin.app.push.JPushAliasHelper;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.CouponCheck;
import net.garrelin.app.rest.model.MainAds;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.SysStatus;
import net.garrelin.app.rest.model.Version;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.fragment.FindFragment;
import net.garrelin.app.ui.fragment.HomeFragment;
import net.garrelin.app.ui.fragment.MineFragment;
import net.garrelin.app.ui.fragment.ProjectFragment;
import net.garrelin.app.ui.fragment.VersionUpdateFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主界面，通过底部导航切换首页、项目、发现和我的。
 */

public class MainActivity extends BaseActivity {

    final static String TAG = MainActivity.class.getSimpleName();

    HomeFragment homeFragment;
    ProjectFragment projectFragment;
    FindFragment findFragment;
    MineFragment mineFragment;

    @BindView(R.id.navigation_view)
    BottomNavigationView mNavigationView;
    @BindView(R.id.coupon_will_expire_soon_image)
    ImageView mCouponWillExpireSoonImage;

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationItemListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            trackNavigationEvent(menuItem);

            int itemId = menuItem.getItemId();
            if (itemId == R.id.navigation_mine) {
                UserSession userSession = UserSession.getInstance();
                if (!userSession.isLoggedIn()) {
                    mNavigationView.setSelectedItemId(R.id.navigation_home);
                    menuItem.setTitle(R.string.title_login);
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class)
                            .putExtra("net.garrelin.app.intent.EXTRA_FROM", MainActivity.class.getSimpleName()));
                    return false;
                } else {
                    if (mCouponWillExpireSoonImage.getVisibility() == View.VISIBLE) {
                        mCouponWillExpireSoonImage.setVisibility(View.GONE);
                        userSession.setUserLong("image", new Date().getTime());
                    }
                }
            }
            FragmentTransaction fragmentTransaction;
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragmentTransaction = fragmentManager.beginTransaction();
                        if (TextUtils.equals(String.valueOf(itemId), fragment.getTag())) {
                            fragmentTransaction.show(fragment).commitAllowingStateLoss();
                        } else {
                            fragmentTransaction.hide(fragment).commitAllowingStateLoss();
                        }
                    }
                }
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupFragments(savedInstanceState);

        checkSysStatus();
        checkVersionUnlessLocked();
        handleIntentNavigation();
    }

    private void setupFragments(Bundle savedInstanceState) {
        BottomNavigationHelper.setup(mNavigationView);
        mNavigationView.setOnNavigationItemSelectedListener(navigationItemListener);

        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance();
            projectFragment = ProjectFragment.newInstance();
            findFragment = FindFragment.newInstance();
            mineFragment = MineFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_placeholder, projectFragment, String.valueOf(R.id.navigation_project))
                    .hide(projectFragment)
                    .add(R.id.fragment_placeholder, findFragment, String.valueOf(R.id.navigation_find))
                    .hide(findFragment)
                    .add(R.id.fragment_placeholder, mineFragment, String.valueOf(R.id.navigation_mine))
                    .hide(mineFragment)
                    .add(R.id.fragment_placeholder, homeFragment, String.valueOf(R.id.navigation_home))
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }

        mCouponWillExpireSoonImage.setVisibility(View.GONE);
    }

    private void checkVersionUnlessLocked() {
        // 需要手势密码解锁时，跳过版本检查
        if (!isGestureLockRequired()) {
            checkVersion();
        }
    }

    private boolean isGestureLockRequired() {
        return !getIntent().getBooleanExtra("net.garrelin.app.intent.EXTRA_HAS_GESTURE_PASSWORD_UNLOCK_REQUIRED_CHECKED", false) && getAhzApp().needsGestureUnlock();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug(TAG, "lifecycle>>onWindowFocusChanged");
        adjustCouponImagePosition();
        loadCouponStatus();
    }

    private void adjustCouponImagePosition() {
        BottomNavigationItemView mineMenuItem = (BottomNavigationItemView)
                ((BottomNavigationMenuView) mNavigationView.getChildAt(0)).getChildAt(3);
        mCouponWillExpireSoonImage.measure(0, 0);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                mCouponWillExpireSoonImage.getLayoutParams();
        marginLayoutParams.bottomMargin = mNavigationView.getMeasuredHeight()
                - getResources().getDimensionPixelSize(R.dimen.design_bottom_navigation_margin)
                - DensityUtils.dip2px(MainActivity.this, 3.0F);
        mCouponWillExpireSoonImage.setLayoutParams(marginLayoutParams);
        int translationX = (mCouponWillExpireSoonImage.getMeasuredWidth() - mineMenuItem.getWidth()) / 2;
        mCouponWillExpireSoonImage.setTranslationX(translationX);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        handleIntentNavigation();
    }

    private void handleIntentNavigation() {
        Intent intent = getIntent();
        // handle navigation
        if (intent.hasExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION")) {
            selectNavigationByPosition(intent.getIntExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", -1));
        }
    }

    @OnClick({})
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushAliasHelper.syncAliasFromSession(MainActivity.this);
        // 更新一次titles的文字内容
        updateMineTitle();
    }

    private void updateMineTitle() {
        // 根据登录状态设置‘我的’按钮的标题
        mNavigationView.getMenu().findItem(R.id.navigation_mine)
                .setTitle(UserSession.getInstance().isLoggedIn() ? R.string.title_mine : R.string.title_login);
    }

    private void trackNavigationEvent(MenuItem menuItem) {
        if (menuItem != null) {
            if (menuItem.getItemId() == R.id.navigation_home) {
                MobclickAgent.onEvent(MainActivity.this, "event_0017");
            } else if (menuItem.getItemId() == R.id.navigation_project) {
                MobclickAgent.onEvent(MainActivity.this, "event_0018");
            } else if (menuItem.getItemId() == R.id.navigation_mine) {
                if (UserSession.getInstance().isLoggedIn()) {
                    MobclickAgent.onEvent(MainActivity.this, "event_0019");
                } else {
                    MobclickAgent.onEvent(MainActivity.this, "event_0020");
                }
            }
        }
    }

    public void selectNavigationItem(int id) {
        mNavigationView.setSelectedItemId(id);
    }

    public void selectNavigationByPosition(int position) {
        switch (position) {
            case 0:
                selectNavigationItem(R.id.navigation_home);
                break;
            case 1:
                selectNavigationItem(R.id.navigation_project);
                break;
            case 2:
                selectNavigationItem(R.id.navigation_find);
                break;
            case 3:
                selectNavigationItem(R.id.navigation_mine);
                break;
        }
    }

    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // 两秒内再次按返回键退出
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            getAhzApp().exitApp(this);
        } else {
            Snackbar.make(mNavigationView, R.string.please_press_back_again_to_exit, Snackbar.LENGTH_SHORT)
                    .setAction("Exit", null)
                    .show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void checkSysStatus() {
        // 检测系统状态，维护中则跳转到维护页面
        ApiService maintainService = ApiClient.createService("https://203.0.113.10:8081", ApiService.class);
        maintainService.getSysStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<SysStatus>>() {
                    @Override
                    public boolean onSuccess(Result<SysStatus> result) {
                        SysStatus sysStatus = result.result;
                        if (sysStatus != null) {
                            if (TextUtils.equals(sysStatus.sysCode, "1")) {
                                startActivity(new Intent(getApplicationContext(), WebViewActivity.class)
                                        .putExtra("net.garrelin.app.intent.EXTRA_URL", sysStatus.sysUrl)
                                        .putExtra("net.garrelin.app.intent.EXTRA_SYSTEM_MAINTAINING", true));
                                finish();
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                });
    }

    public void checkVersion() {
        ApiService apiService = ApiClient.createService(ApiService.class);
        apiService.checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Version>>() {
                    @Override
                    public boolean onSuccess(Result<Version> result) {
                        Version version = result.result;
                        if (version != null) {
                            // the answer may come after the state is saved, e.g. in the background
                            getSupportFragmentManager().beginTransaction().add(VersionUpdateFragment.newInstance(result.result), "update").commitAllowingStateLoss();
                        } else {
                            // 没有新版本时加载广告
                            loadMainAds();
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // 版本检查失败时加载广告
                        loadMainAds();
                    }
                });
    }

    public void loadMainAds() {
        Intent intent = getIntent();
        // 如果处于手势锁和手势解锁检测，或指定了导航位置，就跳过广告显示
        if (!intent.getBooleanExtra("net.garrelin.app.intent.EXTRA_HAS_GESTURE_PASSWORD_UNLOCK_REQUIRED_CHECKED", false)
                && !getAhzApp().isGestureUnlocking()
                && !intent.hasExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION")) {
            ApiClient.createService(ApiService.class)
                    .getMainAds(1, 4, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<List<MainAds>>>() {
                        @Override
                        public boolean onSuccess(Result<List<MainAds>> result) {
                            List<MainAds> mainAdsList = result.result;
                            if (mainAdsList != null && !mainAdsList.isEmpty()) {
                                MainAds mainAds = mainAdsList.get(0);
                                MainAdsHelper.loadAndPopup(MainActivity.this, mainAds);
                            }
                            return false;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {

                        }
                    });
        }
    }

    private void loadCouponStatus() {
        UserSession userSession = UserSession.getInstance();
        if (userSession.isLoggedIn()) {
            boolean shouldLoad = true;
            long lastTime = userSession.getUserLong("image");
            if (lastTime > 0) {
                CharSequence lastDateString = DateFormat.format("yyyy-MM-dd", new Date(lastTime));
                CharSequence currentDateString = DateFormat.format("yyyy-MM-dd", new Date());
                shouldLoad = !lastDateString.equals(currentDateString);
            }
            if (shouldLoad) {
                ApiService apiService = ApiClient.createService(ApiService.class);
                apiService.getCouponCheck()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<Result<CouponCheck>>() {
                            @Override
                            public boolean onSuccess(Result<CouponCheck> result) {
                                CouponCheck checkCoupon = result.result;
                                mCouponWillExpireSoonImage.setVisibility(checkCoupon != null && checkCoupon.soonToExpire > 0 ? View.VISIBLE : View.INVISIBLE);
                                return false;
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {

                            }
                        });
            }
        }
    }
}
