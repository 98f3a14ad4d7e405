/*
 * Shows a fixed confirmation screen after a recharge: a toolbar with an up arrow over a scroll
 * view that bounces on overscroll, and one button that sends the user back into MainActivity. The
 * view fields are filled by the binding class during ButterKnife.bind, so they can be used only
 * after that call in onCreate.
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

public class RechargeSuccessActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_success);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_recharge_success);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow and the title; tapping the arrow arrives in onOptionsItemSelected as
        // android.R.id.home, which finishes the screen.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }

    @OnClick({ R.id.invest_immediately_btn })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invest_immediately_btn:
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it, this one included, are removed; the extra value 1 selects a
                // navigation position there.
                startActivity(new Intent(getApplicationContext(), MainActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // After finishing, the item is still passed to super so the base class can handle
                // it too.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
