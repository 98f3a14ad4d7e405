/*
 * Shows the user's coupons in three tabs, each page a MyCouponPagerFragment for one CouponType:
 * unused, used or expired. Tab titles come from a string array resource and also set the page
 * count. The CommonTabLayout and ViewPager are kept in step by two listeners: choosing a tab moves
 * the pager, and a newly selected page moves the tab indicator. The adapter builds its three
 * fragments once and returns them by position.
 */
package net.garrelin.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;

import java.util.ArrayList;

import net.garrelin.app.R;
import net.garrelin.app.entity.CouponType;
import net.garrelin.app.entity.TabEntity;
import net.garrelin.app.ui.fragment.MyCouponPagerFragment;

/**
 * 我的优惠券页面
 */
public class MyCouponActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tablayout) CommonTabLayout mCommonTabLayout;
    @BindView(R.id.pager) ViewPager mPager;

    /**
     * Holds three nulls only until onCreate replaces it with the resource array, whose length then
     * drives both the tab loop and getCount.
     */
    String[] tabTitles = new String[3]; //标题

    /**
     * Both icon arrays are indexed by tab position, so a title array longer than three would throw
     * ArrayIndexOutOfBoundsException in the loop below.
     */
    int[] unselectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    int[] selectedIcons = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_my_coupon);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        // Unlike the bank card page there is no null check; a null action bar would throw here.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        //初始化Tab
        tabTitles = getResources().getStringArray(R.array.my_coupon_tabs);
        mCommonTabLayout = (CommonTabLayout) findViewById(R.id.tablayout);
        mPager = (ViewPager) findViewById(R.id.pager);

        // Position i of the titles and of both icon arrays forms tab i, so all three arrays must
        // stay in the same order.
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], unselectedIcons[i], selectedIcons[i]));
        }
        mCommonTabLayout.setTabData(tabEntities);
        mCommonTabLayout.setOnTabSelectListener(new TabSelectListener());
        //绑定自定义的FragmentPagerAdapter
        mPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager()));
        //监听事件
        mPager.addOnPageChangeListener(new PageChangeListener());
        // Returning false leaves every touch to the pager's own handling, so swiping between pages
        // keeps working.
        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up only logs the event and finishes, returning to whatever screen launched this one; the
        // base class still sees the item below.
        if (id == android.R.id.home) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "event_0069");
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public class TabSelectListener implements com.flyco.tablayout.listener.OnTabSelectListener {
        @Override
        public void onTabSelect(int position) {
            mPager.setCurrentItem(position);
        }

        @Override
        public void onTabReselect(int position) {

        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCommonTabLayout.setCurrentTab(position);//选择
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class CouponPagerAdapter extends FragmentPagerAdapter {
        /**
         * All three fragments are created when the adapter is, even those on pages the user never
         * opens.
         */
        MyCouponPagerFragment unusedFragment;
        MyCouponPagerFragment usedFragment;
        MyCouponPagerFragment expiredFragment;

        public CouponPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            unusedFragment = MyCouponPagerFragment.newInstance(CouponType.UNUSED);
            usedFragment = MyCouponPagerFragment.newInstance(CouponType.USED);
            expiredFragment = MyCouponPagerFragment.newInstance(CouponType.EXPIRED);
        }

        @Override
        public int getCount() {
            // The page count must not exceed three, or getItem(int) would return null for the extra
            // pages.
            return tabTitles.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-fetch each page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 map to unused, used and expired, matching the order of the tab
            // titles.
            switch (position) {
                case 0:
                    return unusedFragment;
                case 1:
                    return usedFragment;
                case 2:
                    return expiredFragment;
                default:
                    return null;
            }
        }
    }
}
