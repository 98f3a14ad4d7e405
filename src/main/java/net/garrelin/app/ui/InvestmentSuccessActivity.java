/*
 * Confirms a completed investment and offers a button that opens the investment records, replacing
 * this screen.
 */
package net.garrelin.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.garrelin.app.R;

/**
 * 出借成功页面（EXTRA_INVEST 为出借结果），可以转到出借记录。
 */
public class InvestmentSuccessActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Only sets up the toolbar; this screen reads no extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_success);
        ButterKnife.bind(this);
        mToolbar.setTitle(R.string.title_investment_success);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);
    }

    @OnClick({ R.id.view_investment_record_btn })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_investment_record_btn:
                // The success screen finishes right after starting the records, so going back from
                // the records skips this confirmation.
                startActivity(new Intent(getApplicationContext(), InvestmentRecordActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home closes the screen, and the item is still handed to the superclass
                // afterwards.
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
