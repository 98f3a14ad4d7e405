/*
 * Collects a real name, ID number, bank card number and mobile number, then binds the card to the
 * user's account, either on its own or while paying a wallet recharge or an investment. The OCR
 * SDK can fill the ID and card fields from camera photos, but only after onCreate has fetched an
 * access token. Sending the SMS code also opens a server-side order. In plain bind mode that is
 * bindCard, which returns an order number; in pay mode it is preWalletRecharge or preInvest, which
 * returns a pre-order. The matching confirm call later needs whichever of these was kept. onResume
 * reloads the account and locks identity fields the server already knows, keeping their raw values
 * in each view's tag. The extra that says where the screen was opened from decides which confirm
 * call runs and where the user ends up.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;

import java.io.File;
import java.text.NumberFormat;

import net.garrelin.app.R;
import net.garrelin.app.log.MaskUtils;
import net.garrelin.app.log.Logger;
import net.garrelin.app.log.MobileValidator;
import net.garrelin.app.log.PicFiles;
import net.garrelin.app.entity.ValidateResult;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.rest.model.Invest;
import net.garrelin.app.rest.model.PayWayList;
import net.garrelin.app.rest.model.PreInvest;
import net.garrelin.app.rest.model.PreWalletRecharge;
import net.garrelin.app.rest.model.Project;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.SmsCode;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.ActivityStack;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class BindBankCardActivity extends BaseActivity {

    /**
     * Order number that comes back with the SMS code in plain bind mode. confirmBindCard sends it
     * back, so it stays null until a bind-mode code has been sent successfully.
     */
    public String rechargeNo;
    /**
     * At most one timer drives the send button. Every successful send cancels the previous timer
     * before starting its own, so two countdowns never write to the button at once.
     */
    VerificationCodeTimer countDownTimer;
    ProgressDialog progressDialog;
    /**
     * Set only by the recharge branch of sendPayVerificationCode. submitRecharge refuses to pay
     * while it is null and asks for the code to be sent again.
     */
    PreWalletRecharge preWalletRecharge;
    /**
     * Set only by the invest branch of sendPayVerificationCode. submitInvest refuses to pay while
     * it is null, and logs that refusal through reportBindResult.
     */
    PreInvest preInvest;
    /**
     * Holds only the confirmBindCard request, so cancelling the bind progress dialog can
     * unsubscribe it.
     */
    Subscription subscription;
    /**
     * Stops submitBindCard from starting a second request while one is running. It is cleared on
     * success, on failure and when the progress dialog is cancelled.
     */
    boolean submitting = false;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.real_name_edit)
    EditText mRealNameEdit;
    @BindView(R.id.id_card_no_edit)
    EditText mIdCardNoEdit;
    @BindView(R.id.bank_card_no_edit)
    EditText mBankCardNoEdit;
    @BindView(R.id.mobile_edit)
    EditText mMobileEdit;
    @BindView(R.id.verification_code_edit)
    EditText mVerificationCodeEdit;
    @BindView(R.id.send_verification_code_btn)
    Button mSendVerificationCodeBtn;
    @BindView(R.id.id_card_photographic)
    ImageView mIdCardPhotographic;
    @BindView(R.id.bank_card_photographic)
    ImageView mBankCardPhotographic;
    @BindView(R.id.action_animator)
    ViewAnimator mActionAnimator;
    @BindView(R.id.tips_text)
    TextView mTipsText;
    /**
     * Read once in onCreate from the intent extra. leaveAfterBinding and sendPayVerificationCode
     * compare it with the fixed origin values.
     */
    private String bindFrom;
    private String photoPath;
    private String mobile;
    private String realName;
    private String idCardNo;
    private String bankCardNo;
    /**
     * Becomes true only when an OCR access token arrives. Both photo buttons check it through
     * checkOcrReady.
     */
    private boolean ocrReady = false;
    /**
     * Set by loadUserInfo when the account already has a real name or an ID number. After that,
     * the ID-card photo is refused, because those fields are locked.
     */
    private boolean idCardBound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
        Intent intent = getIntent();
        bindFrom = intent.getStringExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM");
        String amount = intent.getStringExtra("net.garrelin.app.intent.EXTRA_AMOUNT");
        // Always shows two fraction digits, so an amount extra of "1500" becomes 1500.0 and then
        // "1,500.00" in a locale that groups with commas.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        mToolbar.setTitle(R.string.title_bind_bank_card);
        mTipsText.setVisibility(View.GONE);
        mActionAnimator.setVisibility(View.VISIBLE);
        // sendVerificationCode treats child 1 as pay mode. This index therefore decides which
        // server call a code request makes, and the amount check below switches to it.
        mActionAnimator.setDisplayedChild(0);
        // With an amount to pay, the code comes with the payment, which binds the card as it pays.
        if (amount != null) {
            // The amount extra must parse as a number here; otherwise Double.parseDouble throws
            // and the screen never finishes setting up.
            mTipsText.setText(getString(R.string.bind_bank_card_pay_amount, nf.format(Double.parseDouble(amount))));
            mTipsText.setVisibility(View.VISIBLE);
            mActionAnimator.setDisplayedChild(1);
        }
        mIdCardPhotographic.setVisibility(View.VISIBLE);
        mBankCardPhotographic.setVisibility(View.VISIBLE);
        if ("ok".equals("ok")) {
            initOcrAccessToken();
        } else {
            initOcrAccessTokenWithAkSk();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the camera. Fields the account already
        // holds are therefore masked and locked again each time.
        loadUserInfo();
    }

    @OnClick({
            R.id.id_card_photographic,
            R.id.bank_card_photographic,
            R.id.send_verification_code_btn,
            R.id.confirm_bind_btn,
            R.id.confirm_pay_btn
    })
    public void onClick(View view) {
        Intent intent = getIntent();
        String bindFrom = intent.getStringExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM");
        // Reads the form before branching, so every submit path below uses the values on screen at
        // the moment of the click. Locked fields contribute their unmasked tag values instead.
        readFormFields();
        switch (view.getId()) {
            case R.id.id_card_photographic:
                // A bound identity has locked name and ID fields, so scanning an ID card could
                // only overwrite them. The tap just shows a notice instead.
                if (!idCardBound) {
                    if (checkOcrReady()) {
                        // 身份证正面拍摄
                        Intent intent1 = new Intent(BindBankCardActivity.this, CameraActivity.class);
                        // The camera writes the photo to this file, and onActivityResult reads the
                        // same PicFiles path back, so both places must resolve to one file.
                        intent1.putExtra("outputFilePath",
                                PicFiles.getPicFile(getApplication()).getAbsolutePath());
                        intent1.putExtra("contentType", "IDCardFront");
                        // Request code 112 marks an ID-card front photo and 111 a bank-card photo.
                        // onActivityResult tells the two results apart only by these numbers.
                        startActivityForResult(intent1, 112);
                    }
                } else {
                    Toast.makeText(this, "您已经绑定了身份证了！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bank_card_photographic:
                if (checkOcrReady()) {
                    // 银行卡拍摄
                    Intent intent2 = new Intent(BindBankCardActivity.this, CameraActivity.class);
                    intent2.putExtra("outputFilePath",
                            PicFiles.getPicFile(getApplication()).getAbsolutePath());
                    intent2.putExtra("contentType", "bankCard");
                    startActivityForResult(intent2, 111);
                }
                break;
            case R.id.send_verification_code_btn:
                sendVerificationCode();
                break;
            case R.id.confirm_bind_btn:
                submitBindCard();
                break;
            case R.id.confirm_pay_btn:
                // The pay button dispatches on the origin extra; an origin other than recharge or
                // invest does nothing here.
                if ("BIND_BANK_CARD_FROM_RECHARGE".equals(bindFrom)) {
                    com.umeng.analytics.MobclickAgent.onEvent(this, "event_0062");
                    submitRecharge();
                } else if ("BIND_BANK_CARD_FROM_INVEST".equals(bindFrom)) {
                    com.umeng.analytics.MobclickAgent.onEvent(this, "event_0041");
                    submitInvest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decides where to go after a successful plain bind. Recharge and invest origins just close
     * the screen, and the add origin opens settings first. A switch on a String needs bindFrom to
     * be non-null, and an unmatched value adds nothing to the finish() the caller already made.
     */
    private void leaveAfterBinding() {
        switch (bindFrom) {
            case "BIND_BANK_CARD_FROM_RECHARGE":
                finish();
                break;
            case "BIND_BANK_CARD_FROM_INVEST":
                com.umeng.analytics.MobclickAgent.onEvent(this, "event_0041");
                finish();
                break;
            case "BIND_BANK_CARD_FROM_ADD":
                com.umeng.analytics.MobclickAgent.onEvent(this, "event_0068");
                startActivity(new Intent(this, SettingsActivity.class));
                finish();
                break;
        }
    }

    /**
     * Gate for both photo buttons. Until the OCR token has arrived, a tap only shows the scanning
     * tip, and the camera is never opened.
     */
    private boolean checkOcrReady() {
        if (ocrReady) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), R.string.scanning_tips_text, Toast.LENGTH_LONG)
                    .show();
        }
        return false;
    }

    /**
     * Shows a non-cancelable progress dialog while the token request runs. Success sets ocrReady;
     * an error leaves it false, so the photo buttons keep answering with the tip.
     */
    private void initOcrAccessToken() {
        final ProgressDialog dialog = ProgressDialog
                .show(this, "", getString(R.string.processing), true);
        OCR.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                dialog.dismiss();
                String token = result.getAccessToken();
                ocrReady = true;
            }

            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
                error.printStackTrace();
                Toast.makeText(BindBankCardActivity.this, R.string.scanning_tips_text,
                        Toast.LENGTH_SHORT).show();
            }
        }, getApplicationContext());
    }

    private void initOcrAccessTokenWithAkSk() {
        final ProgressDialog dialog = ProgressDialog
                .show(this, "", getString(R.string.processing), true);
        OCR.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                dialog.dismiss();
                String token = result.getAccessToken();
                ocrReady = true;
            }

            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
                error.printStackTrace();
                Looper.prepare();
                Toast.makeText(BindBankCardActivity.this, R.string.scanning_tips_text,
                        Toast.LENGTH_SHORT).show();
            }
        }, getApplicationContext(), "ok", "ok");
    }

    /**
     * Copies the form into the fields the API calls use. Spaces are stripped from the card number,
     * so "6222 0200 1234" is sent as "622202001234". Name and ID come through the tag-aware
     * getters.
     */
    private void readFormFields() {
        mobile = mMobileEdit.getText().toString().trim();
        realName = getRealName();
        idCardNo = getIdCardNo();
        bankCardNo = mBankCardNoEdit.getText().toString().replace(" ", "").trim();
    }

    /**
     * Sends the photo at path to OCR, with automatic orientation detection, for the given card
     * side. On a result, it fills the name and ID fields; on an error, it only shows a toast.
     */
    private void recognizeIdCard(String side, String path) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(path));
        param.setIdCardSide(side);
        param.setDetectDirection(true);
        param.setImageQuality(20);

        final ProgressDialog dialog = ProgressDialog
                .show(this, "", getString(R.string.processing), true);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                dialog.dismiss();
                if (result != null) {
                    String name = result.getName().toString();
                    String idNo = result.getIdNumber().toString();

                    // No tag is set on these fields, so getRealName and getIdCardNo will read this
                    // recognised text back from the views.
                    mRealNameEdit.setText(name);
                    mIdCardNoEdit.setText(idNo);
                }
            }

            @Override
            public void onError(OCRError error) {
                dialog.dismiss();
                Toast.makeText(BindBankCardActivity.this, "未识别到身份证", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the ID-card result only when the camera finished with RESULT_OK and echoed
        // contentType IDCardFront. Any other content type is ignored.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                // The photo path is rebuilt from PicFiles, not read from the result, which relies
                // on getPicFile returning the file the camera was told to write.
                photoPath = PicFiles.getPicFile(getApplicationContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recognizeIdCard("front", photoPath);
                    }
                }
            }
        }
        // This branch reads no extras, so it needs no null check on data, only the photo file.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            photoPath = PicFiles.getPicFile(getApplicationContext()).getAbsolutePath();
            BankCardParams param = new BankCardParams();
            param.setImageFile(new File(photoPath));
            final ProgressDialog dialog = ProgressDialog
                    .show(this, "", getString(R.string.processing), true);
            OCR.getInstance().recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult result) {
                    dialog.dismiss();
                    String number = result.getBankCardNumber();
                    // The recognised number is put into the field as returned. readFormFields
                    // later strips any spaces from it before it is sent.
                    mBankCardNoEdit.setText(number);
                }

                @Override
                public void onError(OCRError error) {
                    dialog.dismiss();
                    Toast.makeText(BindBankCardActivity.this, "未识别到银行卡", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. When it is granted, the OCR token request is
        // retried, and on denial only a toast is shown.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initOcrAccessToken();
        } else {
            Toast.makeText(this, "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_limit_instructions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Opens the card limit page in the app's web view.
            case R.id.action_limit_instructions:
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_URL",
                                "http://203.0.113.10:8089/h5/views/bank_info.html"));
                break;
            default:
                break;
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes the activity already. trackExitEvent still runs
        // after it, and in the invest case its log call can finish again once it completes.
        super.onBackPressed();
        trackExitEvent();
        finish();
    }

    private void sendVerificationCode() {
        ValidateResult result = validateInput();
        // The code is typed only once it is sent, so its own check is the one failure let through.
        if (!result.successful && !TextUtils.equals(result.message, mVerificationCodeEdit.getHint())) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled before the request so it cannot be tapped twice. A failure enables it again,
        // and a success leaves it to the countdown timer.
        mSendVerificationCodeBtn.setEnabled(false);
        if (mActionAnimator.getDisplayedChild() == 1) {
            sendPayVerificationCode();
            return;
        }

        // Plain bind mode: the server sends the SMS and returns the order number and resend delay
        // that confirmBindCard will need.
        ApiClient.createService(ApiService.class)
                .bindCard(realName, idCardNo, bankCardNo, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<SmsCode>>() {
                    @Override
                    public void onFailure(String code, String message) {
                        if (mSendVerificationCodeBtn != null) {
                            mSendVerificationCodeBtn.setEnabled(true);
                        }
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public boolean onSuccess(Result<SmsCode> response) {
                        SmsCode smsCode = response.result;
                        if (smsCode != null) {
                            Logger.log(TAG, "onSuccess: " + smsCode.toString());
                            rechargeNo = smsCode.recharge_no;
                            // The server gives the delay in seconds, and the timer takes
                            // milliseconds. For example, 60 becomes 60000, with ticks every 1000
                            // ms counting down on the button.
                            long seconds = smsCode.seconds * 1000;
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            countDownTimer = new VerificationCodeTimer(seconds, 1000, mSendVerificationCodeBtn);
                            countDownTimer.start();
                        }
                        return false;
                    }
                });
    }

    /**
     * In pay mode the code comes with the payment order, preWalletRecharge or preInvest for the card
     * typed here, and confirm_pay_btn pays it with submitRecharge or submitInvest.
     */
    private void sendPayVerificationCode() {
        Intent intent = getIntent();
        String amount = intent.getStringExtra("net.garrelin.app.intent.EXTRA_AMOUNT");
        ApiService apiService = ApiClient.createService(ApiService.class);
        // The invest origin opens an investment pre-order, and every other origin opens a wallet
        // recharge pre-order. Both carry the card and identity values typed on this screen.
        if ("BIND_BANK_CARD_FROM_INVEST".equals(bindFrom)) {
            Project project = (Project) intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PROJECT");
            Coupon coupon = (Coupon) intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_COUPON");
            // The pay way falls back to 0 when the extra is missing. The coupon id is boxed, or
            // null when no coupon was passed, and project must be present in the intent.
            apiService.preInvest(amount, intent.getIntExtra("net.garrelin.app.intent.EXTRA_PAY_WAY", 0), project.id,
                    coupon != null ? Integer.valueOf(coupon.userCouponId) : null, bankCardNo, idCardNo, realName, mobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<PreInvest>>() {
                        @Override
                        public boolean onSuccess(Result<PreInvest> response) {
                            preInvest = response.result;
                            startCountdown(preInvest.seconds);
                            return false;
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            mSendVerificationCodeBtn.setEnabled(true);
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            apiService.preWalletRecharge(amount, 4, bankCardNo, idCardNo, realName, mobile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<PreWalletRecharge>>() {
                        @Override
                        public boolean onSuccess(Result<PreWalletRecharge> response) {
                            preWalletRecharge = response.result;
                            startCountdown(preWalletRecharge.seconds);
                            return false;
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            mSendVerificationCodeBtn.setEnabled(true);
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Restarts the send-button countdown for a pay-mode code after cancelling any running timer.
     */
    private void startCountdown(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The 1000L literal makes the product long, so the multiplication is done in long
        // arithmetic.
        countDownTimer = new VerificationCodeTimer(seconds * 1000L, 1000, mSendVerificationCodeBtn);
        countDownTimer.start();
    }

    /**
     * Checks the fields in screen order and stops at the first failure. The message for an empty
     * field is that field's hint text. The verification code is checked last, which lets
     * sendVerificationCode recognise that one failure by its hint. Locked fields hold masked text,
     * which is still non-empty, so they pass.
     */
    private ValidateResult validateInput() {
        ValidateResult result = new ValidateResult();
        String realNameInput = mRealNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realNameInput)) {
            result.successful = false;
            result.message = mRealNameEdit.getHint().toString();
            return result;
        }
        String idCardNoInput = mIdCardNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(idCardNoInput)) {
            result.successful = false;
            result.message = mIdCardNoEdit.getHint().toString();
            return result;
        }
        String bankCardNoInput = mBankCardNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNoInput)) {
            result.successful = false;
            result.message = mBankCardNoEdit.getHint().toString();
            return result;
        }
        String mobileInput = mMobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobileInput)) {
            result.successful = false;
            result.message = mMobileEdit.getHint().toString();
            return result;
        }
        // The format check runs only after the emptiness check, so an empty number reports the
        // hint and not the invalid-mobile message.
        if (!MobileValidator.isValidMobile(mobileInput)) {
            result.successful = false;
            result.message = getString(R.string.error_mobile_is_invalid);
            return result;
        }
        String verificationCode = mVerificationCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            result.successful = false;
            result.message = mVerificationCodeEdit.getHint().toString();
            return result;
        }
        result.successful = true;
        return result;
    }

    private void submitBindCard() {
        ValidateResult result = validateInput();
        if (!result.successful) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!submitting) {
            submitting = true;
            // Dismisses any earlier dialog first, so the field never loses track of one that is
            // still showing.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Cancelable with back: cancelling clears the submitting flag and drops the request,
            // so the user can submit again.
            this.progressDialog = ProgressDialog.show(this, null,
                    getString(R.string.bind_bank_card_progress_dialog_message), true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            submitting = false;
                            if (subscription != null) {
                                subscription.unsubscribe();
                            }
                        }
                    });

            String verificationCode = mVerificationCodeEdit.getText().toString().trim();

            subscription = ApiClient.createService(ApiService.class)
                    .confirmBindCard(realName, idCardNo, bankCardNo, mobile, verificationCode, rechargeNo)
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<Void>>() {
                        @Override
                        public void onFailure(String code, String message) {
                            submitting = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public boolean onSuccess(Result<Void> response) {
                            submitting = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Closes this screen before leaveAfterBinding, which may add analytics
                            // or open settings on top.
                            BindBankCardActivity.this.finish();
                            leaveAfterBinding();
                            return false;
                        }
                    });
        }
    }

    /**
     * Prefers the tag, which loadUserInfo sets to the unmasked name. Otherwise the masked text
     * would be sent when the field is locked.
     */
    private String getRealName() {
        return mRealNameEdit.getTag() != null ? mRealNameEdit.getTag().toString().trim()
                : mRealNameEdit.getText().toString().trim();
    }

    /**
     * Same tag-first rule as getRealName, so a locked field yields the full ID number and not the
     * masked one.
     */
    private String getIdCardNo() {
        return mIdCardNoEdit.getTag() != null ? mIdCardNoEdit.getTag().toString().trim()
                : mIdCardNoEdit.getText().toString().trim();
    }

    /**
     * Pays the recharge pre-order created when the code was sent, using the typed code. Success
     * and the processing code both close the recharge screens and open a result screen; other
     * failures only toast.
     */
    private void submitRecharge() {
        ValidateResult result = validateInput();
        if (!result.successful) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
            return;
        }

        if (preWalletRecharge == null) {
            Toast.makeText(this, R.string.resend_verification_code,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog dialog = ProgressDialog.show(this, "",
                getString(R.string.wallet_recharge_dialog_message), true);

        String verificationCode = mVerificationCodeEdit.getText().toString().trim();

        ApiClient.createService(ApiService.class)
                .walletRecharge(verificationCode, Integer.parseInt(preWalletRecharge.payWay),
                        preWalletRecharge.rechargeNo)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Void>>() {
                    @Override
                    public boolean onSuccess(Result<Void> response) {
                        dialog.dismiss();
                        // Finishes the open recharge screens so that back from the result screen
                        // does not return to them.
                        ActivityStack.getInstance()
                                .finishActivitiesByClass(RechargeActivity.class);
                        startActivity(new Intent(getApplicationContext(),
                                RechargeSuccessActivity.class));
                        finish();
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dialog.dismiss();
                        if ("22017".equals(code)) {    // 处理中
                            ActivityStack.getInstance()
                                    .finishActivitiesByClass(RechargeActivity.class);
                            startActivity(new Intent(getApplicationContext(),
                                    RechargeProcessingActivity.class));
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    private void submitInvest() {
        ValidateResult result = validateInput();
        if (!result.successful) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
            // A client-side refusal is logged with the same kind and code values used when the
            // user backs out of an invest flow.
            reportBindResult(false, 1, null,
                    "10", result.message);
            return;
        }

        if (preInvest == null) {
            Toast.makeText(this, R.string.resend_verification_code,
                    Toast.LENGTH_SHORT).show();
            reportBindResult(false, 1, null,
                    "10", getString(R.string.resend_verification_code));
            return;
        }

        Coupon coupon = (Coupon) getIntent().getSerializableExtra("net.garrelin.app.intent.EXTRA_COUPON");
        // The coupon is read again from the intent, so the same coupon sent with preInvest goes
        // with the payment.
        Integer userCouponId = (coupon != null) ? Integer.valueOf(coupon.userCouponId) : null;

        final ProgressDialog dialog = ProgressDialog.show(this, "",
                getString(R.string.pay_dialog_message), true);

        String verificationCode = mVerificationCodeEdit.getText().toString().trim();

        ApiClient.createService(ApiService.class)
                .invest(verificationCode, Integer.parseInt(preInvest.payWay),
                        preInvest.rechargeNo, userCouponId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Invest>>() {
                    @Override
                    public boolean onSuccess(Result<Invest> response) {
                        // A completed payment is logged with kind 0 and code "0". Every failure
                        // path in this method logs kind 1.
                        reportBindResult(false, 0, null,
                                "0", "出借成功");
                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.putExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent successIntent = new Intent(getApplicationContext(),
                                InvestmentSuccessActivity.class);
                        successIntent.putExtra("net.garrelin.app.intent.EXTRA_INVEST", response.result);
                        // Starts both activities at once, with the success screen on top of
                        // MainActivity. CLEAR_TOP removes anything above an existing MainActivity,
                        // so back from the success screen lands on the navigation tab at position
                        // 1.
                        startActivities(new Intent[]{intent, successIntent});
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        dialog.dismiss();
                        // Failures with code "-1" are not logged, and all other codes are passed
                        // to the log call unchanged.
                        if (!"-1".equals(code)) {
                            reportBindResult(false, 1, null,
                                    code, message);
                        }
                        // The processing code sends the user to the processing screen with the
                        // same MainActivity stack as a success. Other codes stay on this screen
                        // with a toast.
                        if ("22017".equals(code)) {
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.putExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent successIntent = new Intent(getApplicationContext(),
                                    InvestmentProcessingActivity.class);
                            startActivities(new Intent[]{intent, successIntent});
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fills known identity fields from the account. Each field is shown masked and locked, and the
     * raw value goes into the view's tag for the getters. Either field alone marks the ID card as
     * bound. A failure changes nothing, so the fields stay editable.
     */
    private void loadUserInfo() {
        ApiClient.createService(ApiService.class)
                .getUserAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<User>>() {
                    @Override
                    public boolean onSuccess(Result<User> response) {
                        User user = response.result;
                        if (user != null) {
                            if (!TextUtils.isEmpty(user.realName)) {
                                mRealNameEdit.setText(MaskUtils.maskName(user.realName));
                                mRealNameEdit.setEnabled(false);
                                mRealNameEdit.setFocusable(false);
                                mRealNameEdit.setFocusableInTouchMode(false);
                                mRealNameEdit.setTag(user.realName);
                                idCardBound = true;
                            }
                            if (!TextUtils.isEmpty(user.cardNo)) {
                                mIdCardNoEdit.setText(MaskUtils.maskIdNumber(user.cardNo));
                                mIdCardNoEdit.setEnabled(false);
                                mIdCardNoEdit.setFocusable(false);
                                mIdCardNoEdit.setFocusableInTouchMode(false);
                                mIdCardNoEdit.setTag(user.cardNo);
                                idCardBound = true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {

                    }
                });
    }

    private void reportBindResult(final boolean finish, int kind, String operationId,
                                  String errorCode, String errorMessage) {
        Intent intent = getIntent();
        PayWayList payWayList = (PayWayList) intent.getSerializableExtra("net.garrelin.app.intent.EXTRA_PAY_WAY_LIST");
        if (TextUtils.isEmpty(operationId)) {
            // Without an explicit id, falls back to the operation id of the pay way list in the
            // intent. If that is also empty, "0" is sent below.
            operationId = (payWayList != null) ? payWayList.operationId : null;
        }
        ApiClient.createService(ApiService.class)
                .addInvestmentLog(kind, TextUtils.isEmpty(operationId) ? "0" : operationId,
                        errorCode, errorMessage)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<Void>>() {
                    @Override
                    public boolean onSuccess(Result<Void> response) {
                        // With finish set, the screen closes only after the log call returns,
                        // whether it succeeded or failed.
                        if (finish) {
                            finish();
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (finish) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Sends the exit analytics event for the origin. For investments, it also logs an abandoned
     * attempt and asks reportBindResult to finish afterwards.
     */
    private void trackExitEvent() {
        Intent intent = getIntent();
        String bindFrom = intent.getStringExtra("net.garrelin.app.intent.EXTRA_BIND_BANK_CARD_FROM");
        if ("BIND_BANK_CARD_FROM_ADD".equals(bindFrom)) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "event_0067");
        } else if ("BIND_BANK_CARD_FROM_RECHARGE".equals(bindFrom)) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "event_0061");
        } else if ("BIND_BANK_CARD_FROM_INVEST".equals(bindFrom)) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "event_0040");
            reportBindResult(true, 1, null,
                    "10", "返回");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the OCR SDK and the camera native helper with the activity, so a new instance
        // has to fetch a token again in onCreate.
        OCR.getInstance().release();
        com.baidu.ocr.ui.camera.CameraNativeHelper.release();
        // A running countdown would keep the button, and with it this activity, until it ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Static, so it holds no implicit reference to the activity, only the button it updates. Each
     * tick keeps the button disabled, and the end enables it again.
     */
    private static class VerificationCodeTimer extends CountDownTimer {
        Button countdownButton;

        VerificationCodeTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            countdownButton = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownButton != null) {
                countdownButton.setEnabled(false);
                Resources resources = countdownButton.getContext().getResources();
                // Shows whole seconds left, rounded down: 59400 ms remaining shows as 59.
                countdownButton.setText(resources.getString(R.string.send_verification_code_countdown,
                        (millisUntilFinished / 1000) + ""));
            }
        }

        @Override
        public void onFinish() {
            if (countdownButton != null) {
                countdownButton.setEnabled(true);
                // Restores the normal send label once the delay has passed, so a new code can be
                // requested.
                countdownButton.setText(R.string.send_verification_code);
            }
        }
    }
}
