/*
 * Shows the guide pages in a ViewPager with a circle indicator, and hands the indicator to the
 * adapter as well.
 */
package net.garrelin.app.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import net.garrelin.app.R;
import net.garrelin.app.adapter.GuidePagerAdapter;

public class GuidePageActivity extends BaseActivity {

    private GuidePagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_page);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        pagerAdapter = new GuidePagerAdapter(this, indicator);
        pager.setAdapter(pagerAdapter);
        // Linked after setAdapter, because the indicator rejects a pager that has no adapter yet.
        indicator.setViewPager(pager);
    }
}
