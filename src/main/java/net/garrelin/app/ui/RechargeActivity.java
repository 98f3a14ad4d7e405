/*
 * Lets a logged-in user top up a wallet from a bound bank card. On each resume the page loads the
 * user's bound cards, shows the first one, and keeps the chosen card as the recharge button's tag;
 * the card picker can replace that tag. Pressing recharge checks the amount (not empty, at least
 * 100), asks the account whether any card is bound, then requests a pre-recharge. That request
 * starts a countdown and opens a confirmation dialog, and the code typed there completes the
 * recharge through confirmRecharge. The fields countdownSeconds and countDownTimer are shared by
 * the timer callbacks and requestPreRecharge, which refuses a new request while the countdown
 * runs.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.jsbridge.ActionCallback;
import net.garrelin.app.jsbridge.DecimalInputFilter;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.model.BankCard;
import net.garrelin.app.rest.model.PreWalletRecharge;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.ui.fragment.PayConfirmDialogFragment;
import net.garrelin.app.ui.fragment.SelectPayWayDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.amount_edit)
    EditText mAmountEdit;

    @BindView(R.id.use_bank_card_recharge_layout)
    View mUseBankCardRechargeLayout;
    @BindView(R.id.use_bank_card_recharge_text)
    TextView mUseBankCardRechargeText;

    @BindView(R.id.recharge_btn)
    Button mRechargeBtn;

    /**
     * Bound cards from the last successful load; null until then or when the server returns none,
     * and the picker shows nothing while it is null or empty.
     */
    List<BankCard> bankCards;

    /**
     * Result of the last pre-recharge request; its rechargeNo and payWay feed confirmRecharge.
     */
    PreWalletRecharge preRecharge;

    /**
     * Running timer, replaced in startCountdown and set back to null by its own onFinish.
     */
    RechargeCountDownTimer countDownTimer;

    /**
     * Whole seconds left on the countdown, written on each tick; any non-zero value blocks
     * requestPreRecharge. For example, 42,300 ms left gives 42.
     */
    long countdownSeconds;

    /**
     * Becomes true after a successful card load or the error code 21016; until then startRecharge
     * only reloads the cards.
     */
    boolean bankCardsLoaded = false;

    /** Set once this page has sent a logged-out user to LoginActivity. */
    boolean loginStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        initViews();
    }

    void initViews() {
        mToolbar.setTitle(R.string.title_recharge);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        // The callback reloads the bank cards through loadBankCards, as onResume does.
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView)
                .setOverScrollStateListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        loadBankCards();
                    }
                });
        // The filter runs on every edit, so getAmountText and the minimum check only ever see text
        // that DecimalInputFilter let through.
        mAmountEdit.setFilters(new InputFilter[]{new DecimalInputFilter(100, 2)});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the page, including back from login or card binding, so a card
        // bound elsewhere shows up here.
        loadBankCards();
    }

    @Override
    protected void onDestroy() {
        // The timer holds this activity until it ends, so it ends with the page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * One handler for three views, dispatched by view id; the binding class routes each of their
     * clicks here.
     */
    @OnClick({ R.id.recharge_btn, R.id.limit_instructions_text, R.id.change_bank_card_text })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.limit_instructions_text:
                startActivity(new Intent(RechargeActivity.this, WebViewActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_URL",
                                "http://203.0.113.10:8089/h5/views/bank_info.html"));
                break;
            case R.id.recharge_btn:
                // The analytics event is logged before any check, so it is recorded even when the
                // amount is rejected.
                com.umeng.analytics.MobclickAgent.onEvent(this, "event_0060");
                String amount = getAmountText();
                // getAmountText has already shown a toast for an empty field, so null just
                // returns; otherwise '99.5' is rejected with the same toast and '100' passes.
                if (amount == null) {
                    return;
                } else if (Double.parseDouble(amount) < 100) {
                    Toast.makeText(this, R.string.recharge_amout_required, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkBankCardAndRecharge();
                break;
            case R.id.change_bank_card_text:
                showBankCardPicker();
                break;
        }
    }

    /**
     * Reads the user account and uses its bankCardNum count: a positive count such as "2" goes on
     * to startRecharge, while null or "0" opens card binding marked as coming from recharge. A
     * null user or a failed request does nothing.
     */
    private void checkBankCardAndRecharge() {
        ApiClient.createService(ApiService.class)
                .getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<User>>() {
                    @Override
                    public boolean onSuccess(Result<User> result) {
                        User user = result.result;
                        if (user != null) {
                            if (user.bankCardNum != null && Integer.parseInt(user.bankCardNum) > 0) {
                                startRecharge();
                            } else {
                                Intent intent = new Intent(getApplicationContext(), BindBankCardActivity.class);
                                intent.putExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM",
                                        "BIND_BANK_CARD_FROM_RECHARGE");
                                startActivity(intent);
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                    }
                });
    }

    /**
     * Loads the bank cards. A user who is not logged in gets the login screen and nothing is
     * loaded. On success the first card becomes the button tag, so each reload overwrites a card
     * picked in the selector. Back from login still logged out, the user declined it, and this
     * page closes.
     */
    void loadBankCards() {
        // The session is checked before any request, so nothing is fetched without a login.
        if (!UserSession.getInstance().isLoggedIn()) {
            if (loginStarted) {
                finish();
                return;
            }
            loginStarted = true;
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        ApiClient.createService(ApiService.class)
                .queryBindBankCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<BankCard>>>() {
                    @Override
                    public boolean onSuccess(Result<List<BankCard>> result) {
                        // Set even for an empty list, so startRecharge then goes to card binding
                        // through the null tag instead of reloading.
                        bankCardsLoaded = true;
                        bankCards = result.result;
                        if (bankCards != null && !bankCards.isEmpty()) {
                            mUseBankCardRechargeLayout.setVisibility(View.VISIBLE);
                            BankCard bankCard = bankCards.get(0);
                            // The button tag is the only place the chosen card is kept;
                            // startRecharge reads it back from there.
                            mRechargeBtn.setTag(bankCard);
                            mUseBankCardRechargeText.setText(getString(R.string.use_bank_card_recharge,
                                    bankCard.bankName,
                                    bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4)));
                        } else {
                            // Only the line is hidden; any card already in the button tag stays
                            // there.
                            mUseBankCardRechargeLayout.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        // Any failure hides the card line. Code 21016 counts as a finished load
                        // with no cards and shows no toast; other codes show the server message
                        // and leave bankCardsLoaded unchanged.
                        mUseBankCardRechargeLayout.setVisibility(View.GONE);
                        if (String.valueOf(21016).equals(errorCode)) {
                            bankCardsLoaded = true;
                            return;
                        }
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Does nothing until cards are loaded. The dialog gets a new ArrayList of the cards, and a
     * pick rewrites the tag and label the same way a load does.
     */
    void showBankCardPicker() {
        if (bankCards == null || bankCards.isEmpty()) {
            return;
        }
        SelectPayWayDialogFragment dialogFragment = SelectPayWayDialogFragment.newInstance(new ArrayList<>(bankCards));
        dialogFragment.setListener(new SelectPayWayDialogFragment.OnBankCardSelectedListener() {
            @Override
            public void onBankCardSelected(BankCard card) {
                mRechargeBtn.setTag(card);
                mUseBankCardRechargeText.setText(getString(R.string.use_bank_card_recharge,
                        card.bankName,
                        card.bankCardNo.substring(card.bankCardNo.length() - 4)));
            }

            @Override
            public void onAddNewCard() {
                openBindBankCard();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "select_pay_way");
    }

    /**
     * Needs a non-empty amount, which is passed to the binding page along with the recharge
     * origin.
     */
    void openBindBankCard() {
        String amount = getAmountText();
        if (amount == null) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), BindBankCardActivity.class);
        intent.putExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM", "BIND_BANK_CARD_FROM_RECHARGE");
        intent.putExtra("net.garrelin.app.intent.EXTRA_AMOUNT", amount);
        startActivity(intent);
    }

    /**
     * Returns the trimmed text, or null after a toast when nothing is left: "  250 " gives "250",
     * and "   " gives null.
     */
    private String getAmountText() {
        String amount = mAmountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            Toast.makeText(getApplicationContext(), R.string.recharge_amout_required, Toast.LENGTH_SHORT).show();
            amount = null;
        }
        return amount;
    }

    /**
     * The amount is read first, so an empty field shows its toast even when the cards still have
     * to load. Before a finished load it only starts one and returns, and the user must press
     * again. A null tag leads to card binding; a BankCard tag leads to requestPreRecharge, which
     * ignores a null amount.
     */
    void startRecharge() {
        String amount = getAmountText();
        if (!bankCardsLoaded) {
            loadBankCards();
            return;
        }
        if (mRechargeBtn.getTag() == null) {
            openBindBankCard();
        } else if (mRechargeBtn.getTag() instanceof BankCard) {
            BankCard bankCard = (BankCard) mRechargeBtn.getTag();
            requestPreRecharge(amount, bankCard);
        }
    }

    void requestPreRecharge(String amount, BankCard bankCard) {
        if (amount == null || bankCard == null) {
            return;
        }
        // While a countdown is running the request is refused, and the toast puts the seconds in
        // front of the text, for example 42 followed by the countdown message.
        if (countdownSeconds != 0) {
            Toast.makeText(getApplicationContext(), countdownSeconds + getString(R.string.pre_wallet_recharge_countdown), Toast.LENGTH_SHORT).show();
            return;
        }

        // The indeterminate progress dialog is dismissed on both outcomes below.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.processing), true);
        ApiClient.createService(ApiService.class)
                .preWalletRecharge(amount, 4, bankCard.bankCardNo,
                        bankCard.idCardNo, bankCard.realName, bankCard.mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<PreWalletRecharge>>() {
                    @Override
                    public boolean onSuccess(Result<PreWalletRecharge> result) {
                        progressDialog.dismiss();
                        preRecharge = result.result;
                        // The countdown starts before the dialog shows, so pressing recharge again
                        // is refused for the seconds the server returned.
                        startCountdown(result.result.seconds);

                        PayConfirmDialogFragment dialogFragment = PayConfirmDialogFragment.newInstance(bankCard.mobile, preRecharge.seconds);
                        dialogFragment.setCallback(new PayConfirmDialogFragment.PayConfirmListener() {
                            @Override
                            public void onResend() {
                                // A resend restarts the page countdown from the seconds of this
                                // same pre-recharge result.
                                startCountdown(result.result.seconds);
                            }

                            @Override
                            public void onConfirm(String verifyCode) {
                                confirmRecharge(preRecharge, verifyCode);
                            }

                            @Override
                            public void onCancel(String rechargeNo) {
                                // The dialog's remaining seconds carry over to the page countdown,
                                // so the block holds after the dialog closes; with zero left the
                                // current timer is left alone.
                                if (dialogFragment.getRemainingSeconds() != 0) {
                                    startCountdown(dialogFragment.getRemainingSeconds());
                                }
                            }
                        });
                        dialogFragment.show(getSupportFragmentManager(), "pay confirm");
                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }

                });

    }

    /**
     * The running timer is cancelled first, so only one timer writes countdownSeconds. A 60-second
     * value gives 60,000 ms with 1,000 ms ticks; the first tick comes right after start with just
     * under 60,000 ms left, so countdownSeconds reads 59.
     */
    void startCountdown(long seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new RechargeCountDownTimer(seconds * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * payWay arrives as text and is parsed to an int for the request. Success opens
     * RechargeSuccessActivity and code 22017 opens RechargeProcessingActivity, and both close this
     * page; any other failure shows the message and keeps the page for another try.
     */
    void confirmRecharge(PreWalletRecharge preRecharge, String verifyCode) {
        if (preRecharge == null || verifyCode == null) {
            return;
        }

        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                getString(R.string.wallet_recharge_dialog_message), true);
        ApiClient.createService(ApiService.class)
                .walletRecharge(verifyCode, Integer.parseInt(preRecharge.payWay), preRecharge.rechargeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Void>>() {
                    @Override
                    public boolean onSuccess(Result<Void> result) {
                        progressDialog.dismiss();
                        startActivity(new Intent(getApplicationContext(), RechargeSuccessActivity.class));
                        finish();
                        return false;
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        progressDialog.dismiss();
                        if ("22017".equals(errorCode)) {
                            startActivity(new Intent(getApplicationContext(), RechargeProcessingActivity.class));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * An inner class, so its callbacks write the activity's countdown fields directly.
     */
    class RechargeCountDownTimer extends CountDownTimer {

        public RechargeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            // Clearing both fields lets requestPreRecharge run again and lets onDestroy skip the
            // cancel.
            countDownTimer = null;
            countdownSeconds = 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recharge, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The record item opens the recharge history; the up arrow logs an analytics event, then
        // goes back. Both fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_recharge_record:
                startActivity(new Intent(this, RechargeRecordActivity.class));
                break;
            case android.R.id.home: {
                com.umeng.analytics.MobclickAgent.onEvent(this, "event_0059");
                onBackPressed();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
