/*
 * Lets the user enter an amount to lend into the project passed in the intent, checks it against
 * that project's limits, and then fetches the payment methods and opens PayActivity. onCreate
 * fills in the project text and attaches a text watcher. Any edit to the amount clears the chosen
 * coupon, so a coupon always belongs to the amount now typed. Both buttons validate the amount
 * first, so the coupon picker only ever opens with an amount that passed the checks. The coupon
 * field is set by onActivityResult, cleared by the watcher and read by loadPayWayList. The last
 * request's subscription and dialog are released in onDestroy.
 */
package net.garrelin.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.text.NumberFormat;

import net.garrelin.app.R;
import net.garrelin.app.jsbridge.DecimalInputFilter;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.rest.model.PayWayList;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.Result;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 出借金额页面（EXTRA_PROJECT）：金额须在项目的起投金额、单笔上限（0 为不限）和剩余可投之内；
 * 项目可用优惠券时可以选一张。确认后取支付方式，再进入支付页面。
 */
public class InvestmentActivity extends BaseActivity {

    /**
     * Request code for the coupon picker; onActivityResult acts only on a result that carries this
     * code.
     */
    static final int REQUEST_SELECT_COUPON = 1;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.project_title_text)
    TextView mProjectTitleText;
    @BindView(R.id.project_limit_text)
    TextView mProjectLimitText;
    @BindView(R.id.amount_edit)
    EditText mAmountEdit;
    @BindView(R.id.coupon_layout)
    View mCouponLayout;
    @BindView(R.id.coupon_text)
    TextView mCouponText;

    /**
     * Read from the intent in onCreate. It is non-null whenever the activity outlives onCreate,
     * because a missing extra finishes it at once.
     */
    Project project;
    /** The coupon picked for the amount now typed; null for none. */
    Coupon coupon;
    /**
     * Held so that onDestroy can close the dialog and cancel the pay-way request if the activity
     * goes away before the response.
     */
    ProgressDialog progressDialog;
    Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_investment);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // SelectCouponActivity and PayActivity receive the project under this same extra key.
        project = (Project) getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        if (project == null) {
            // The return matters: without it the lines below would dereference a null project
            // while the activity is already finishing.
            finish();
            return;
        }
        mProjectTitleText.setText(project.title);
        // Fills four placeholders: minimum, maximum, amount still open and wallet total. A
        // moneyMax of 0 or less shows the "unlimited" text instead of a sum, matching validAmount,
        // which skips the maximum check in that case.
        mProjectLimitText.setText(getString(R.string.investment_limit, getString(R.string.yuan, format(project.moneyMin)),
                project.moneyMax > 0 ? getString(R.string.yuan, format(project.moneyMax)) : getString(R.string.money_unlimited),
                getString(R.string.yuan, format(project.able)), getString(R.string.yuan, format(project.walletTotle))));
        // The click handler is bound to this row, so hiding it for projects without coupons also
        // makes coupon selection unreachable.
        mCouponLayout.setVisibility(project.canUseCoupon ? View.VISIBLE : View.GONE);

        mAmountEdit.setFilters(new InputFilter[]{new DecimalInputFilter(100, 2)});
        mAmountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whether a coupon can be used depends on the amount, so a new amount drops it.
                setCoupon(null);
            }
        });
        // Starts with no coupon, which puts the "select coupon" prompt into the label.
        setCoupon(null);
    }

    /**
     * Uses the default locale's grouping and keeps at most two fraction digits, dropping trailing
     * zeros; for example 5000 gives "5,000" and 12.5 gives "12.5" in an English locale.
     */
    private static String format(double money) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return format.format(money);
    }

    /**
     * The only place that changes the coupon. It updates the field and the label together so the
     * screen never shows a coupon other than the one that will be sent.
     */
    private void setCoupon(Coupon coupon) {
        this.coupon = coupon;
        if (coupon == null) {
            mCouponText.setText(R.string.investment_select_coupon);
        } else {
            mCouponText.setText(getString(R.string.investment_coupon, format(coupon.amount), coupon.couponUnit));
        }
    }

    /**
     * The typed amount when it lies within the project's limits, else null after a toast.
     */
    private String validAmount() {
        // The trimmed text, not the parsed double, is what gets returned and sent on, so the
        // server receives the amount exactly as typed, for example "100.50".
        String amount = mAmountEdit.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            // Empty or unparsable text (Double.parseDouble throws on "") counts as 0, so it lands
            // in the "amount required" error.
            value = 0;
        }
        // Only the first failing check is reported. Example with moneyMin 100, moneyMax 0 and able
        // 5000: 50 fails the minimum; 6000 skips the maximum check because moneyMax is 0 and then
        // fails on able; 3000 passes.
        int error = 0;
        if (value <= 0) {
            error = R.string.error_investment_amount_required;
        } else if (value < project.moneyMin) {
            error = R.string.error_investment_amount_below_min;
        } else if (project.moneyMax > 0 && value > project.moneyMax) {
            error = R.string.error_investment_amount_above_max;
        } else if (value > project.able) {
            error = R.string.error_investment_amount_above_able;
        }
        if (error != 0) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return null;
        }
        return amount;
    }

    /**
     * Validation runs before the switch, so an invalid amount stops both the coupon picker and the
     * investment.
     */
    @OnClick({ R.id.coupon_layout, R.id.invest_btn })
    public void onClick(View v) {
        String amount = validAmount();
        if (amount == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.coupon_layout:
                // The amount and the current coupon go along with the project, so the picker works
                // against the amount that just passed validation.
                startActivityForResult(new Intent(this, SelectCouponActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project)
                        .putExtra("net.garrelin.app.intent.EXTRA_AMOUNT", amount)
                        .putExtra("net.garrelin.app.intent.EXTRA_COUPON", coupon), REQUEST_SELECT_COUPON);
                break;
            case R.id.invest_btn:
                loadPayWayList(amount);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the current coupon as it was.
        if (requestCode == REQUEST_SELECT_COUPON && resultCode == RESULT_OK && data != null) {
            // A null coupon means the user picked none.
            setCoupon((Coupon) data.getSerializableExtra("net.garrelin.app.intent.EXTRA_COUPON"));
        }
    }

    private void loadPayWayList(String amount) {
        // The dialog is not cancelable, so it stays until onSuccess, onFailure or onDestroy closes
        // it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.processing), true, false);
        // Captures the coupon at send time so PayActivity gets the same coupon that was sent with
        // the request, even if an edit clears the field before the response arrives.
        final Coupon usedCoupon = coupon;
        subscription = ApiClient.createService(ApiService.class)
                .getPayWayList(amount, project.id, usedCoupon != null ? usedCoupon.userCouponId : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<PayWayList>>() {
                    @Override
                    public boolean onSuccess(Result<PayWayList> result) {
                        progressDialog.dismiss();
                        // This activity stays open under PayActivity, so going back returns to the
                        // amount that was entered.
                        startActivity(new Intent(getApplicationContext(), PayActivity.class)
                                .putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project)
                                .putExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST", result.result)
                                .putExtra("net.garrelin.app.intent.EXTRA_COUPON", usedCoupon));
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        progressDialog.dismiss();
                        // On failure the amount and coupon are kept for another try.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late response from starting PayActivity or touching the dialog of
        // a destroyed activity. Dismissing the dialog keeps its window from outliving the
        // activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
