/*
 * Shows a scrollable notice page that RechargeActivity opens when confirming a recharge fails with
 * code 22017. Its only action is a button that opens the recharge record, and the up arrow closes
 * the page.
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

/**
 * 充值处理中Activity
 */
public class RechargeProcessingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_processing);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_recharge_processing);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }

    /**
     * The binding class routes only view_recharge_record_btn here, so the default branch is never
     * reached through it.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_recharge_record_btn:
                startActivity(new Intent(getApplicationContext(), RechargeRecordActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here, so the toolbar carries only the up arrow and title.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();
        // The up arrow finishes this page before the superclass handles the item.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
