/*
 * Shows a fixed information page with a toolbar whose up arrow closes it, and a scroll view that
 * bounces when over-scrolled. It has one button, which opens RechargeRecordActivity. It loads no
 * data and keeps no state beyond its two bound views.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.garrelin.app.R;

public class InvestmentProcessingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_processing);

        // Views can only be bound after setContentView has created them.
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_investment_processing);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        // Unlike the detail screen, no listener is attached here, so over-scrolling only bounces
        // and reloads nothing.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }

    @OnClick({
            R.id.view_recharge_record_btn
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_recharge_record_btn:
                // Application context is enough here because the intent is started through this
                // activity's startActivity.
                Intent intent = new Intent(getApplicationContext(), RechargeRecordActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
