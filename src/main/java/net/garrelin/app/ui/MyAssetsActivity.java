/*
 * Shows a user's asset figures in seven text views, each formatted to two decimals. onCreate binds
 * the views and sets up the toolbar. It then either uses the User passed as an intent extra or
 * fetches the account from the server. Both paths end in showUser, which is the only place the
 * figures are written. The fetch runs on an IO thread and delivers its result on the main thread,
 * so showUser always touches the views on the UI thread.
 */
package net.garrelin.app.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;

import net.garrelin.app.R;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的资产：账户余额、待收本金与收益、累计出借与收益、当前收益和提现金额。
 * EXTRA_USER 为空时（“我的”页还没加载到用户）从服务器读取。
 */
public class MyAssetsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.wallet_totle_text)
    TextView mWalletTotleText;
    @BindView(R.id.due_sum_capital_text)
    TextView mDueSumCapitalText;
    @BindView(R.id.due_sum_interest_text)
    TextView mDueSumInterestText;
    @BindView(R.id.invest_total_text)
    TextView mInvestTotalText;
    @BindView(R.id.all_interest_text)
    TextView mAllInterestText;
    @BindView(R.id.current_interest_text)
    TextView mCurrentInterestText;
    @BindView(R.id.withdrawal_text)
    TextView mWithdrawalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assets);
        // Binding must come after setContentView because the views are looked up in the inflated
        // layout; until then every bound field is null.
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_my_assets);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // A missing extra gives null here, which sends the screen to the server for the account
        // instead.
        User user = (User) getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_USER");
        if (user != null) {
            showUser(user);
        } else {
            loadUser();
        }
    }

    private void loadUser() {
        ApiClient.createService(ApiService.class)
                .getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<User>>() {
                    @Override
                    public boolean onSuccess(Result<User> result) {
                        // A successful call with no user body changes nothing, so the figures keep
                        // the layout's initial text.
                        if (result.result != null) {
                            showUser(result.result);
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // Failure only shows the server's message; the figures stay as laid out
                        // and no retry is made.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showUser(User user) {
        // Two decimals with the locale's grouping, as on the Mine tab.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        // With minimum and maximum both 2 the decimals are fixed: for example 1234.5 shows as
        // "1,234.50" and 3 as "3.00" under a locale that groups with commas.
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);
        mWalletTotleText.setText(numberFormat.format(user.walletTotle));
        mDueSumCapitalText.setText(numberFormat.format(user.dueSumCapital));
        mDueSumInterestText.setText(numberFormat.format(user.dueSumInterest));
        mInvestTotalText.setText(numberFormat.format(user.investTotal));
        mAllInterestText.setText(numberFormat.format(user.allInterest));
        mCurrentInterestText.setText(numberFormat.format(user.currentInterest));
        mWithdrawalText.setText(numberFormat.format(user.withdrawal));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen; super is still called so the base class sees the
            // item too.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
