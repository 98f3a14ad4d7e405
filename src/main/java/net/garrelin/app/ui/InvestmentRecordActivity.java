/*
 * Shows the user's investment records on two pages, "still due" and "repaid", switched by a tab
 * strip. The tab strip and the pager each update the other. Tab titles come from a string array,
 * while the pages come from a fixed two-page adapter that creates one
 * InvestmentRecordPagerFragment per page with its status type.
 */
package net.garrelin.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import net.garrelin.app.R;
import net.garrelin.app.entity.TabEntity;
import net.garrelin.app.ui.fragment.InvestmentRecordPagerFragment;

/**
 * 出借记录：待回款（1）和已回款（2）两页，和我的优惠券一样用标签切换。
 */
public class InvestmentRecordActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tablayout) CommonTabLayout mCommonTabLayout;
    @BindView(R.id.pager) ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_record);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_investment_record);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // The number of tabs follows this array but the adapter always has two pages, so the array
        // needs exactly two entries for the tabs and pages to line up.
        String[] tabTitles = getResources().getStringArray(R.array.investment_record_tabs);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String tabTitle : tabTitles) {
            tabEntities.add(new TabEntity(tabTitle, R.mipmap.ic_launcher, R.mipmap.ic_launcher));
        }
        // Tab data is set before either listener is attached, so building the tabs cannot move the
        // pager.
        mCommonTabLayout.setTabData(tabEntities);
        // The tabs drive the pager and the pager drives the tabs.
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Fragments go through the support fragment manager, so pages this manager already holds
        // are reused rather than created again.
        mPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCommonTabLayout.setCurrentTab(position);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page 0 lists the investments still due (type status 1), page 1 those repaid (2).
     */
    static class RecordPagerAdapter extends FragmentPagerAdapter {

        RecordPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Fixed at two pages; each page number maps to the type passed in getItem.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Maps page position to status type: 0 gives 1 (still due), 1 gives 2 (repaid).
            // FragmentPagerAdapter calls this only when the manager does not already hold the
            // page's fragment.
            return InvestmentRecordPagerFragment.newInstance(position + 1);
        }
    }
}
