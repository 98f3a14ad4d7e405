/*
 * Shows the About screen. It binds the views, makes the toolbar the action bar with an up arrow
 * and a title, and fills in the version name.
 */
package net.garrelin.app.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.garrelin.app.R;
import net.garrelin.app.rest.utils.AppConfig;

/**
 * 关于我们：应用名称、版本和简介。
 */
public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.version_text)
    TextView mVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_about_us);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // Needs AppConfig.init to have run; before that, getInstance returns null.
        mVersionText.setText(getString(R.string.about_us_version, AppConfig.getInstance().getVersionName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this screen instead of starting a parent screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
