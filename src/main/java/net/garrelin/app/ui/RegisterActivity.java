/*
 * Collects a mobile number, SMS code, password and optional referee phone, requests an SMS code
 * and submits the registration through ApiService. The network work runs on the io scheduler and
 * results arrive on the main thread. The send button starts a countdown whose length comes from
 * the server reply. The register button validates the fields, shows a cancellable progress dialog
 * and uses the submitting flag to block a second submission. On success the typed mobile and
 * password go back to the caller as the activity result and the screen closes; onDestroy tears
 * down the SMS request, the timer and the dialog.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import net.garrelin.app.R;
import net.garrelin.app.log.MobileValidator;
import net.garrelin.app.push.JPushAliasHelper;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.SmsCode;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.widget.ClearEditText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.mobile_edit)
    ClearEditText mMobileEdit;

    @BindView(R.id.verification_code_edit)
    EditText mVerificationCodeEdit;

    @BindView(R.id.send_verification_code_btn)
    Button mSendVerificationCodeBtn;

    @BindView(R.id.password_edit)
    EditText mPasswordEdit;

    @BindView(R.id.referee_phone_edit)
    ClearEditText mRefereePhoneEdit;

    public Toast toast;

    VerificationCountDownTimer countDownTimer;

    /**
     * 服务端返回的验证码
     */
    String verificationCode;

    /**
     * Replaced on every register attempt; onDestroy cancels it, which also runs its cancel
     * listener.
     */
    ProgressDialog progressDialog;

    /**
     * The registration request; it is unsubscribed from the dialog's cancel listener.
     */
    Subscription subscription;
    /**
     * The SMS code request; it is unsubscribed in onDestroy.
     */
    Subscription smsSubscription;

    /**
     * True from the moment a registration is sent until it succeeds, fails or the dialog is
     * cancelled; register() will not start a new request while it is set.
     */
    boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_register);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);
        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);
    }

    @OnClick({
            R.id.send_verification_code_btn, R.id.register_btn, R.id.user_agreement_text
    })
    public void onClick(View v) {
        // Each branch logs an analytics event before it acts.
        switch (v.getId()) {
            case R.id.send_verification_code_btn:
                MobclickAgent.onEvent(this, "event_0007");
                sendVerificationCode();
                break;
            case R.id.register_btn:
                MobclickAgent.onEvent(this, "event_0008");
                register();
                break;
            case R.id.user_agreement_text:
                // Opens the user agreement page in WebViewActivity, passing its address as an
                // extra.
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_URL",
                                "http://203.0.113.10:8089/h5/views/register_service.html"));
                break;
        }
    }

    /**
     * Reads the trimmed mobile number and shows a toast for the first rule it breaks: empty first,
     * then the MobileValidator format check. Returns true only when both checks pass.
     */
    private boolean validateMobile() {
        boolean result = false;
        String mobile = mMobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.error_mobile_required, Toast.LENGTH_SHORT).show();
        } else if (!MobileValidator.isValidMobile(mobile)) {
            Toast.makeText(this, R.string.error_mobile_is_invalid, Toast.LENGTH_SHORT).show();
        } else{
            result = true;
        }
        return result;
    }

    private void sendVerificationCode() {
        if (validateMobile()) {
            // Disabled before the request so repeated taps cannot send several SMS requests; every
            // outcome below either re-enables the button or hands it to the countdown timer.
            mSendVerificationCodeBtn.setEnabled(false);
            String mobile = mMobileEdit.getText().toString().trim();
            ApiService apiService = ApiClient.createService(ApiService.class);
            smsSubscription = apiService.getSmsCode(mobile, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<SmsCode>>() {
                        @Override
                        public boolean onSuccess(Result<SmsCode> result) {
                            SmsCode smsCode = result.result;
                            if (smsCode != null) {
                                verificationCode = smsCode.code;
                                // The server gives seconds and the timer needs milliseconds; for
                                // example 60 seconds becomes a 60000 ms countdown that ticks every
                                // 1000 ms.
                                long timeout = smsCode.seconds * 1000;
                                // Cancels any earlier timer so two timers never write to the same
                                // button.
                                if (countDownTimer!=null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                countDownTimer = new VerificationCountDownTimer(timeout, 1000L, mSendVerificationCodeBtn);
                                countDownTimer.start();
                            } else {
                                // With no payload there is no countdown, so the button is released
                                // at once.
                                mSendVerificationCodeBtn.setEnabled(true);
                            }
                            return false;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            // Guarded because unbind sets this field to null.
                            if (mSendVerificationCodeBtn != null) {
                                mSendVerificationCodeBtn.setEnabled(true);
                            }
                            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Only checks that the typed code is not empty.
     */
    private boolean validateVerificationCode() {
        boolean result = false;
        String verificationCode = mVerificationCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            Toast.makeText(this, R.string.error_verification_code_required, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    private boolean validatePassword() {
        boolean result = false;
        String password = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.error_login_password_required, Toast.LENGTH_SHORT).show();
        } else if (password.length() < 8 || password.length() > 14) {
            Toast.makeText(this, R.string.error_login_password_length_wrong, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    private void register() {
        // The validators run in order and stop at the first failure, so at most one toast appears.
        // The submitting check comes last, so a tap during a pending submission still validates
        // but sends nothing.
        if (validateMobile() && validateVerificationCode() && validatePassword() && !submitting) {

            // Dismisses a dialog left from an earlier attempt before a new one is shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Indeterminate and cancellable. Cancelling it, by the back key or from onDestroy,
            // clears submitting and unsubscribes the request so its callbacks never run.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.register_progress_dialog_message), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    submitting = false;
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
            });

            submitting = true;

            // mobile and password are final because the success callback passes them to
            // returnCredentials.
            final String mobile = mMobileEdit.getText().toString().trim();
            String verificationCode = mVerificationCodeEdit.getText().toString().trim();
            final String password = mPasswordEdit.getText().toString().trim();
            // The referee phone is optional: it is sent as typed, possibly empty, with no
            // validation.
            String refereePhone = mRefereePhoneEdit.getText().toString().trim();

            ApiService apiService = ApiClient.createService(ApiService.class);
            subscription = apiService.register(mobile, verificationCode, password, refereePhone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<User>>() {
                        @Override
                        public boolean onSuccess(Result<User> result) {

                            // Registers a push alias for the returned user before the screen
                            // closes.
                            JPushAliasHelper.setAliasForUser(getApplicationContext(), result.result);

                            submitting = false;
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            // The server's errorMsg text is shown even when the call succeeds.
                            toast = Toast.makeText(getApplicationContext(), result.errorMsg, Toast.LENGTH_SHORT);
                            toast.show();

                            // Must run before finish so the caller receives the result.
                            returnCredentials(mobile, password);

                            finish();

                            return false;
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMessage) {
                            submitting = false;
                            Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                    });
        }
    }

    /**
     * Puts the credentials into two extras and sets result code 88; the calling activity receives
     * them when this one finishes.
     */
    public void returnCredentials(String mobile, String password){
        Intent intent = new Intent();
        intent.putExtra("net.garrelin.app.intent.username", mobile);
        intent.putExtra("net.garrelin.app.intent.password", password);
        setResult(88, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SMS request and the timer so no callback touches destroyed views; cancelling
        // the dialog runs its listener, which unsubscribes any pending registration.
        if (smsSubscription != null) {
            smsSubscription.unsubscribe();
        }

        if (countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }


    /**
     * An inner class so it can call the activity's getString. It moves the send button between
     * disabled countdown text and enabled default text.
     */
    class VerificationCountDownTimer extends CountDownTimer {
        Button button;

        /**
         *
         * @param millisInFuture 发送的时间长度
         * @param countDownInterval 间隔时间，这里为1000毫秒
         */
        public VerificationCountDownTimer(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            button = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (button != null) {
                button.setEnabled(false);
                // Whole seconds left, rounded down; for example 59999 ms shows 59.
                button.setText(getString(R.string.send_verification_code_countdown, "" + (millisUntilFinished / 1000L)));
            }
        }

        @Override
        public void onFinish() {
            if (button != null) {
                // Restores the button so a new code can be requested.
                button.setEnabled(true);
                button.setText(R.string.send_verification_code);
            }
        }

    }

}
