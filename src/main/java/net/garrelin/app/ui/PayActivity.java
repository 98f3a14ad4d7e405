/*
 * Drives the payment screen for one project: it reads the project, the pay-way breakdown and an
 * optional coupon from the launching intent, shows the amounts, and for a bank-card split loads
 * the bound cards and keeps the chosen card as the pay button's tag. Paying is two requests: a
 * pre-invest call sends an SMS code and starts a countdown, then a confirm dialog sends that code
 * to the invest call. The countdown value blocks new pre-invest requests until it reaches zero.
 * Each outcome, including a back press, is reported to an investment log, and user actions raise
 * MobclickAgent events keyed by project id.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.BankCard;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.rest.model.Invest;
import net.garrelin.app.rest.model.PayWayList;
import net.garrelin.app.rest.model.PreInvest;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.fragment.PayConfirmDialogFragment;
import net.garrelin.app.ui.fragment.SelectPayWayDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.amount_text)
    TextView mAmountText;

    @BindView(R.id.coupon_amount_text)
    TextView mCouponAmountText;

    @BindView(R.id.actual_pay_text)
    TextView mActualPayText;

    @BindView(R.id.amount_wallet_text)
    TextView mAmountWalletText;

    @BindView(R.id.amount_bank_text)
    TextView mAmountBankText;

    @BindView(R.id.bank_card_pay_devider_view)
    View mBankCardPayDeviderView;

    @BindView(R.id.bank_card_pay_layout)
    View mBankCardPayLayout;

    @BindView(R.id.pay_btn)
    Button mPayBtn;

    @BindView(R.id.use_bank_card_pay_text)
    TextView mUseBankCardPayText;

    @BindView(R.id.change_bank_card_text)
    TextView mChangeBankCardText;

    /**
     * 已经绑定的银行卡
     */
    List<BankCard> bankCards;

    /**
     * Result of the last successful pre-invest; the confirm dialog's callback reads it when
     * sending the SMS code.
     */
    PreInvest preInvest;

    /**
     * The single running SMS countdown; startCountdown cancels any earlier one before replacing
     * it, and onFinish clears this field.
     */
    PayCountdownTimer countdownTimer;

    /**
     * Whole seconds left in the SMS window, updated by each tick; any non-zero value makes
     * requestPreInvest refuse with a toast.
     */
    long remainingSeconds;

    /**
     * 是否已经加载过绑定的银行卡。
     */
    boolean hasLoadedBankCards = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        initToolbar();
        showPayInfo();
    }

    private void initToolbar() {
        // Setup toolbar.
        mToolbar.setTitle(R.string.title_pay);
        setSupportActionBar(mToolbar);

        // Display options and elevation of the action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0F);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }

    /**
     * Nothing is filled in when the project or pay-way extra is missing. Amounts use the device
     * locale with exactly two decimals, so 1234.5 becomes "1,234.50" under a comma-grouping
     * locale.
     */
    private void showPayInfo() {
        // input data.
        Intent intent = getIntent();
        Project project = (Project)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        PayWayList payWayList = (PayWayList)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST");
        if (project == null || payWayList == null) {
            return;
        }

        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);
        numberFormat.setMaximumFractionDigits(2);

        // Update info.
        mAmountText.setText(numberFormat.format(payWayList.amount));
        mCouponAmountText.setText(numberFormat.format(payWayList.couponAmount));
        mActualPayText.setText(numberFormat.format(payWayList.actualAmount));
        mAmountWalletText.setText(numberFormat.format(payWayList.amountWallet));
        mAmountBankText.setText(numberFormat.format(payWayList.amountBank));

        // A bank portion of zero or less means the wallet covers everything, so the card rows are
        // hidden and no cards are loaded; any positive bank portion shows the rows and starts the
        // card query.
        if (payWayList.amountBank <= 0){
            // hide layout of pay by bank card.
            mBankCardPayDeviderView.setVisibility(View.GONE);
            mBankCardPayLayout.setVisibility(View.GONE);

            mUseBankCardPayText.setVisibility(View.GONE);
            mChangeBankCardText.setVisibility(View.GONE);

            mPayBtn.setText(R.string.balance_pay_btn);
        } else {
            mBankCardPayDeviderView.setVisibility(View.VISIBLE);
            mBankCardPayLayout.setVisibility(View.VISIBLE);

            mUseBankCardPayText.setVisibility(View.VISIBLE);
            mChangeBankCardText.setVisibility(View.VISIBLE);

            mPayBtn.setText(R.string.bank_card_pay_btn);

            loadBankCards();
        }
        mPayBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.pay_btn, R.id.change_bank_card_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_btn:
                trackPayClick();
                submitPayment();
                break;
            case R.id.change_bank_card_text:
                trackChangeBankCardClick();
                showBankCardPicker();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_limit_instructions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it is also tracked and reported as a
            // cancelled payment.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_limit_instructions:
                // Opens a fixed web page in WebViewActivity that shows bank card limit
                // information.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_URL", "http://203.0.113.10:8089/h5/views/bank_info.html"));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the cancellation is logged with finishing enabled, so
        // the activity is finished again once the log request completes, whether it succeeds or
        // fails.
        super.onBackPressed();

        trackBackPress();

        // 上报支付结果，表示用户取消支付了。
        submitPayResult(true, 1, null, "10", "返回");
    }

    /**
     * Queries the user's bound cards and makes the first one the default. The pay button's tag is
     * the selected-card slot that submitPayment and trackPayClick read; it stays null when no card
     * was found.
     */
    private void loadBankCards() {
        ApiClient.createService(ApiService.class).queryBindBankCards()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<List<BankCard>>>() {
                    @Override
                    public boolean onSuccess(Result<List<BankCard>> res) {
                        hasLoadedBankCards = true;

                        // 绑定的银行卡。
                        bankCards = res.result;
                        // A null or empty list counts as loaded, so the next pay press falls
                        // through to binding a new card.
                        if (bankCards != null && !bankCards.isEmpty()) {
                            // 只使用第一个银行卡
                            BankCard bankCard = bankCards.get(0);
                            // The label shows the bank name and the last four characters of the
                            // card number, taken as substring(length - 4).
                            mPayBtn.setTag(bankCard);
                            mUseBankCardPayText.setText(getString(R.string.use_bank_card_pay,
                                    bankCard.bankName,
                                    bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4)));
                            mUseBankCardPayText.setVisibility(View.VISIBLE);
                            mChangeBankCardText.setVisibility(View.VISIBLE);
                        } else {
                            mUseBankCardPayText.setVisibility(View.GONE);
                            mChangeBankCardText.setVisibility(View.GONE);
                        }

                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        // 默认没有绑定的银行卡。
                        mUseBankCardPayText.setVisibility(View.GONE);
                        mChangeBankCardText.setVisibility(View.GONE);

                        // Error code 21016 is treated like an empty list: the load counts as done
                        // with no card. Any other failure leaves hasLoadedBankCards false, so the
                        // next pay press retries the query instead of paying.
                        if (String.valueOf(21016).equals(code)) {
                            hasLoadedBankCards = true;
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Opens the card picker. It does nothing until at least one bound card is loaded, and it
     * hands over a copy of the list.
     */
    private void showBankCardPicker() {
        if (bankCards == null || bankCards.isEmpty()) {
            return;
        }

        SelectPayWayDialogFragment fragment = SelectPayWayDialogFragment.newInstance(new ArrayList<BankCard>(bankCards));
        fragment.setListener(new SelectPayWayDialogFragment.OnBankCardSelectedListener() {
            @Override
            public void onBankCardSelected(BankCard bankCard) {
                // A picked card replaces the default both as the pay button's tag and in the
                // label, so the next pay press uses it.
                mPayBtn.setTag(bankCard);
                mUseBankCardPayText.setText(getString(R.string.use_bank_card_pay,
                        bankCard.bankName,
                        bankCard.bankCardNo.substring(bankCard.bankCardNo.length() - 4)));
            }

            @Override
            public void onAddNewCard() {
                // Adding a card leaves this screen for the bind flow rather than returning a card
                // here.
                openBindBankCard();
            }
        });
        fragment.show(getSupportFragmentManager(), "select_pay_way");
    }

    /**
     * Forwards the same project, coupon and pay-way list to BindBankCardActivity so that payment
     * can go on from there. The amount passed is only the bank portion, as a string, and the
     * source marker tells that screen it was opened from an investment.
     */
    private void openBindBankCard() {
        Intent intent = getIntent();
        Project project = (Project)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        if (project == null) {
            return;
        }

        PayWayList payWayList = (PayWayList)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST");
        if (payWayList == null) {
            return;
        }

        Coupon coupon = (Coupon)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_COUPON");

        final Intent bindIntent = new Intent(getApplicationContext(), BindBankCardActivity.class);
        bindIntent.putExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM", "BIND_BANK_CARD_FROM_INVEST");
        bindIntent.putExtra("net.garrelin.app.intent.EXTRA_PROJECT", project);
        bindIntent.putExtra("net.garrelin.app.intent.EXTRA_AMOUNT", String.valueOf(payWayList.amountBank));
        bindIntent.putExtra("net.garrelin.app.intent.EXTRA_COUPON", coupon);
        bindIntent.putExtra("net.garrelin.app.intent.EXTRA_PAY_WAY", payWayList.payWay);
        bindIntent.putExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST", payWayList);
        startActivity(bindIntent);
    }

    /**
     * Chooses the pre-invest inputs from the pay way. Pay way 3 sends empty card and identity
     * fields and the session user's phone for the SMS dialog. Any other pay way needs a selected
     * card, and it may instead trigger a card load or the bind flow, in which case nothing is
     * submitted on this press.
     */
    private void submitPayment() {
        Intent intent = getIntent();
        Project project = (Project)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        if (project == null) {
            return;
        }

        PayWayList payWayList = (PayWayList)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST");
        if (payWayList == null) {
            return;
        }

        int projectId = project.id;
        // The full amount, not the bank portion, is sent as a string built by concatenation.
        String amount = payWayList.amount + "";
        Coupon coupon = (Coupon)intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_COUPON");
        Integer couponId = coupon != null ? coupon.userCouponId : null;
        int payWay = payWayList.payWay;
        if (payWay == 3) {
            // 不需要银行卡信息。
            String idCardNo = "";
            String realName = "";
            String mobile = "";
            String bankCardNo = "";
            requestPreInvest(projectId, amount, idCardNo, realName, mobile, bankCardNo, couponId, payWay,
                    UserSession.getInstance().getUser().mobile);
        } else {
            // Cards are still unknown, so this press only starts the query and the user must press
            // again once it completes.
            if (!hasLoadedBankCards) {
                // 没有加载过银行卡。执行初始化。
                loadBankCards();
            } else {
                // Loaded but no card in the tag means no bound card exists, so the user is sent to
                // bind one.
                if (mPayBtn.getTag() == null){
                    // 没有绑定银行卡，需要绑定新的银行卡。
                    openBindBankCard();
                } else { // 有绑定的银行卡
                    if (mPayBtn.getTag() instanceof BankCard) {
                        BankCard bankCard = (BankCard)mPayBtn.getTag();
                        String idCardNo = bankCard.idCardNo;
                        String realName = bankCard.realName;
                        String mobile = bankCard.mobile;
                        String bankCardNo = bankCard.bankCardNo;
                        // The card's own phone number is both sent to the server and shown in the
                        // SMS dialog.
                        requestPreInvest(projectId, amount, idCardNo, realName, mobile, bankCardNo, couponId, payWay,
                                mobile);
                    }
                }
            }
        }
    }

    /**
     * Starts the SMS step: a progress dialog covers the request, and on success the countdown
     * starts and the confirm dialog opens with the phone and the server's seconds. Server failures
     * are toasted and logged, except code "-1", which is not logged.
     */
    private void requestPreInvest(int projectId, String amount, String idCardNo, String realName, String mobile,
                                  String bankCardNo, Integer couponId, int payWay, final String phone) {
        // A countdown still above zero means an SMS code is still valid, so a second request is
        // refused; the toast prefixes the remaining seconds to the message.
        if (remainingSeconds != 0) {
            Toast.makeText(getApplicationContext(), remainingSeconds + getString(R.string.pre_invest_countdown),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.processing), true);
        ApiClient.createService(ApiService.class).preInvest(amount, payWay, projectId, couponId, bankCardNo, idCardNo, realName, mobile)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
                .subscribe(new ResultSubscriber<Result<PreInvest>>() {
                    @Override
                    public boolean onSuccess(final Result<PreInvest> res) {
                        progressDialog.dismiss();

                        // 记录用户 SMS 请求期间的信息。
                        preInvest = res.result;
                        // The countdown starts before the dialog is shown, so the activity's value
                        // matches the dialog's from the start.
                        startCountdown(preInvest.seconds);

                        final PayConfirmDialogFragment dialog =
                                PayConfirmDialogFragment.newInstance(phone, preInvest.seconds);
                        dialog.setCallback(new PayConfirmDialogFragment.PayConfirmListener() {
                            @Override
                            public void onResend() {
                                // A resend always restarts from the full duration of the original
                                // response, not from what is left.
                                startCountdown(res.result.seconds); // 重新开始计时。
                            }

                            @Override
                            public void onConfirm(String smsSecurityCode) {
                                confirmInvest(preInvest, smsSecurityCode);
                            }

                            @Override
                            public void onCancel(String smsSecurityCode) {
                                // Cancelling hands the dialog's remaining time back to the
                                // activity, which keeps blocking new pre-invest requests until the
                                // original SMS window runs out; at zero the timer is left as it
                                // is.
                                if (dialog.getRemainingSeconds() != 0) {
                                    startCountdown(dialog.getRemainingSeconds());
                                }
                            }
                        });
                        dialog.show(getSupportFragmentManager(), "pay confirm");

                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        progressDialog.dismiss();

                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        // 上报支付结果。
                        if(!"-1".equals(code)) {
                            submitPayResult(false, 1, null, code, message);
                        }
                    }
                });
    }

    /**
     * Sends the SMS code with the pay way and recharge number from the pre-invest result. A null
     * result or code returns before any dialog is shown. A used coupon is tracked with its value
     * and type before the request goes out.
     */
    private void confirmInvest(PreInvest preInvest, String smsSecurityCode) {
        if (preInvest == null || smsSecurityCode == null) return;

        final ProgressDialog progressDialog = ProgressDialog.show(this, "",
                getString(R.string.pay_dialog_message), true);
        Integer userCouponId = null;
        Coupon coupon = (Coupon)getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_COUPON");
        if (coupon != null) {
            userCouponId = coupon.userCouponId;
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("value", String.valueOf(coupon.amount)); // 使用的代金券的面值。
            hashMap.put("type", String.valueOf(coupon.itype)); // 使用的代金券的类型。
            MobclickAgent.onEvent(this, "event_0072", hashMap);
        }
        // preInvest.payWay is a string here and is parsed to an int for the request.
        ApiClient.createService(ApiService.class).invest(smsSecurityCode, Integer.parseInt(preInvest.payWay),
                preInvest.rechargeNo, userCouponId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Invest>>() {
                    @Override
                    public boolean onSuccess(Result<Invest> res) {
                        // 上报支付结果。
                        submitPayResult(false, 0, null, "0", "出借成功");

                        progressDialog.dismiss();

                        // Both outcomes that leave the screen build a main-screen intent with
                        // navigation position 1 and CLEAR_TOP, then put a result screen on top of
                        // it with startActivities, so back from the result lands on the main
                        // screen.
                        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                        mainIntent.putExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Intent successIntent = new Intent(getApplicationContext(), InvestmentSuccessActivity.class);
                        successIntent.putExtra("net.garrelin.app.intent.EXTRA_INVEST", res.result);

                        // The success is logged without finishing; leaving for these activities
                        // stops this one, and onStop finishes it.
                        startActivities(new Intent[] {mainIntent, successIntent});

                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        progressDialog.dismiss();

                        // 上报支付结果。
                        if(!"-1".equals(code)) {
                            submitPayResult(false, 1, null, code, message);
                        }

                        // Code 22017 opens the processing screen instead of showing an error,
                        // after the failure has already been logged.
                        if ("22017".equals(code)) {
                            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                            mainIntent.putExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            Intent investIntent = new Intent(getApplicationContext(), InvestmentProcessingActivity.class);
                            startActivities(new Intent[]{mainIntent, investIntent});
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Durations are whole seconds; a server value of 60 gives a 60000 ms timer ticking every 1000
     * ms.
     */
    private void startCountdown(long remainingTime) {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new PayCountdownTimer(remainingTime * 1000, 1000);
        countdownTimer.start();
    }

    class PayCountdownTimer extends CountDownTimer {

        public PayCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Truncates to whole seconds, so a tick at 59500 ms stores 59; these are the seconds
            // shown in the refusal toast.
            remainingSeconds = l / 1000;
        }

        @Override
        public void onFinish() {
            // Only a natural finish resets the count to zero; a cancelled timer keeps the last
            // ticked value until a new timer ticks.
            countdownTimer = null;
            remainingSeconds = 0;
        }
    }

    /**
     * 上报支付结果。
     */
    private void submitPayResult(final boolean isFinishActivity, int type, String operationId, String resultCode,
                                 String resultMsg) {
        // When no operation id is given, the one from the pay-way list is used, and "0" is sent if
        // that is empty too. Type 0 is used for a successful invest and 1 for failures and
        // cancellation.
        PayWayList payWayList = (PayWayList)getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST");
        if (TextUtils.isEmpty(operationId)) {
            operationId = payWayList != null ? payWayList.operationId : null;
        }
        ApiClient.createService(ApiService.class).addInvestmentLog(type, TextUtils.isEmpty(operationId) ? "0" : operationId,
                resultCode, resultMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Void>>() {
                    @Override
                    public boolean onSuccess(Result<Void> res) {
                        // Finishing waits for the log call, so a cancelling back press closes the
                        // screen only after the server answers or fails.
                        if (isFinishActivity) {
                            finish();
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (isFinishActivity) {
                            finish();
                        }
                    }
                });
    }

    /**
     * 用户点击返回键。
     */
    private void trackBackPress() {
        Project project = (Project)getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        PayWayList payWayList = (PayWayList)getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST");
        if (project == null || payWayList == null) {
            return;
        }

        // Same wallet-versus-card test as showPayInfo, so the back event matches the layout that
        // was shown.
        if (payWayList.amountBank <= 0){
            // 钱包支付
            MobclickAgent.onEvent(this, "event_0032", String.valueOf(project.id));
        } else {
            // 银行卡返回键。
            MobclickAgent.onEvent(this, "event_0034", String.valueOf(project.id));
        }
    }

    private void trackChangeBankCardClick() {
        Project project = (Project)getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        String projectId = project != null ? String.valueOf(project.id) : "";
        MobclickAgent.onEvent(this, "event_0036", projectId);
    }

    private void trackPayClick() {
        Project project = (Project)getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
        PayWayList payWayList = (PayWayList)getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST");
        if (project == null || payWayList == null) {
            return;
        }

        // No event is sent for card payments until the card list has loaded; after that it tells a
        // new card apart from a bound one by whether the pay button has a card tag.
        if (payWayList.payWay == 3) {
            MobclickAgent.onEvent(this, "event_0033", String.valueOf(project.id));
        } else {
            if (hasLoadedBankCards) {
                if (mPayBtn.getTag() == null) {
                    // 新增银行卡支付
                    MobclickAgent.onEvent(this, "event_0071", String.valueOf(project.id));
                } else {
                    // 使用已绑定的银行卡支付
                    MobclickAgent.onEvent(this, "event_0035", String.valueOf(project.id));
                }
            }
        }
    }

    /**
     * Any stop, including opening the bind-card, web-view or result screens, cancels the countdown
     * and finishes this activity, so returning to it means opening it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        finish();
    }
}
