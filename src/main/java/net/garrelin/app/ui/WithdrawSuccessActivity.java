/*
 * Shows the withdrawal confirmation with the accounting date of the Withdrawal passed in by
 * WithdrawActivity. The confirm button and the Up arrow both close the screen: the button finishes
 * directly, and the arrow goes through onBackPressed.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.Withdrawal;

/**
 * Confirmation screen. It expects the Withdrawal that WithdrawActivity puts under
 * "net.garrelin.app.intent.EXTRA_WITHDRAWAL".
 */
public class WithdrawSuccessActivity extends BaseActivity {

	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.scroll_view)
	ScrollView mScrollView;
	@BindView(R.id.accounting_date_text)
	TextView mAccountingDateText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_success);
		ButterKnife.bind(this);
		mToolbar.setTitle(getTitle());
		setSupportActionBar(mToolbar);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setElevation(0.0F);

		OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

		// A missing extra gives null and leaves the date label as the layout defines it.
		Withdrawal entry = (Withdrawal) getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_WITHDRAWAL");

		if (entry != null) {
			// Uses the same date pattern WithdrawActivity uses for the pre-withdrawal date, so
			// both screens show the date the same way.
			mAccountingDateText.setText(DateFormat.format("yyyy-MM-dd kk:mm", entry.accountingDate));
		}
	}

	@OnClick(R.id.i_know_now_btn)
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.i_know_now_btn: {
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;

		}

		return super.onOptionsItemSelected(item);
	}
}
