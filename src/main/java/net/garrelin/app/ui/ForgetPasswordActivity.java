/*
 * Resets the password of an account identified by a mobile number in two server steps: request an
 * SMS code, then submit the mobile, the code and a new password. Sending a code disables its
 * button; on success a CodeCountDownTimer shows the remaining seconds on that button and
 * re-enables it when time runs out. Submitting runs validateForm, then shows a cancellable
 * progress dialog, and the submitting flag guards against sending twice. A successful reset stores
 * the returned user in UserSession and closes the screen. onDestroy unsubscribes the SMS request,
 * stops the timer and cancels the dialog.
 */
package net.garrelin.app.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import net.garrelin.app.entity.ValidateResult;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.SmsCode;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.widget.ClearEditText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.mobile_edit)
    ClearEditText mMobileEdit;
    @BindView(R.id.verification_code_edit)
    EditText mVerificationCodeEdit;
    @BindView(R.id.new_password_edit)
    EditText mNewPasswordEdit;
    @BindView(R.id.confirm_new_password_edit)
    EditText mConfirmNewPasswordEdit;
    @BindView(R.id.send_verification_code_btn)
    Button mSendVerificationCodeBtn;

    String verificationCode;
    CodeCountDownTimer countDownTimer;
    ProgressDialog progressDialog;
    /**
     * True from the moment a reset request is sent until it succeeds, fails or the dialog is
     * cancelled. While it is true, further submit calls send nothing.
     */
    boolean submitting = false;
    /**
     * subscription is the reset request, which the progress dialog's cancel listener unsubscribes.
     * smsSubscription is the code request, which onDestroy unsubscribes.
     */
    Subscription subscription;
    Subscription smsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_forget_password);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0f);

        OverScrollDecoratorHelper.setUpOverScroll(mScrollView);

        // 调用方可传入页面标题
        String title = getIntent().getStringExtra("net.garrelin.app.intent.EXTRA_TITLE");
        if (!TextUtils.isEmpty(title)) {
            // Only a non-empty extra replaces the resource title, so a missing or blank extra
            // keeps the default.
            mToolbar.setTitle(title);
        }
    }

    @OnClick({R.id.send_verification_code_btn, R.id.commit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_verification_code_btn:
	            // Each button reports its own analytics event before running its action.
	            MobclickAgent.onEvent(ForgetPasswordActivity.this, "event_0009");
                sendVerificationCode();
                break;
            case R.id.commit_btn:
	            MobclickAgent.onEvent(ForgetPasswordActivity.this, "event_0010");
                submit();
                break;
        }
    }


    /**
     * The mobile number is checked locally first, so no request is made for an empty or malformed
     * number.
     */
    void sendVerificationCode() {
        String mobile = mMobileEdit.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.error_mobile_required, Toast.LENGTH_SHORT).show();
        } else if(!MobileValidator.isValidMobile(mobile)) {
            Toast.makeText(this, R.string.error_mobile_is_invalid, Toast.LENGTH_SHORT).show();
        } else {
            // The button is disabled before the request so no second code can be requested
            // meanwhile. Every result path below either hands the button to the timer or
            // re-enables it.
            mSendVerificationCodeBtn.setEnabled(false);
            smsSubscription = ApiClient.createService(ApiService.class).getSmsCode(mobile, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<SmsCode>>() {
                        @Override
                        public boolean onSuccess(Result<SmsCode> result) {
                            SmsCode code = result.result;
                            if(code != null) {
                                verificationCode = code.code;
                                // Any earlier timer is cancelled first, so two timers never write
                                // to the button at once.
                                if(countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                // The server's seconds become the countdown length. For example,
                                // 60 seconds gives 60000 ms with a tick every 1000 ms, so the
                                // button counts down from about 60 to 0 before onFinish restores
                                // it.
                                countDownTimer = new CodeCountDownTimer(code.seconds * 1000, 1000,
                                        mSendVerificationCodeBtn);
                                countDownTimer.start();
                            } else {
                                mSendVerificationCodeBtn.setEnabled(true);
                            }
                            return false;
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // The null check covers a failure that arrives after the button field
                            // has been cleared.
                            if (mSendVerificationCodeBtn != null) {
                                mSendVerificationCodeBtn.setEnabled(true);
                            }
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Returns the first failure in field order. The mobile must be present and valid and the code
     * present. The new password must be present and 8 to 14 characters after trimming, and the
     * confirmation must be present and equal to it. For example, "abc" fails the length rule,
     * "abcdefgh" passes, and a 15-character password fails again. Only when every check passes is
     * successful set to true.
     */
    ValidateResult validateForm() {
        ValidateResult result = new ValidateResult();

        String mobile = mMobileEdit.getText().toString().trim();
        if(TextUtils.isEmpty(mobile)) {
            result.successful = false;
            result.message = getString(R.string.error_mobile_required);
            return result;
        } else if(!MobileValidator.isValidMobile(mobile)) {
            result.successful = false;
            result.message = getString(R.string.error_mobile_is_invalid);
            return result;
        } else {
            String code = mVerificationCodeEdit.getText().toString().trim();
            if(TextUtils.isEmpty(code)) {
                result.successful = false;
                result.message = getString(R.string.error_verification_code_required);
                return result;
            } else {
                String password = mNewPasswordEdit.getText().toString().trim();
                if(TextUtils.isEmpty(password)) {
                    result.successful = false;
                    result.message = getString(R.string.error_new_password_required);
                    return result;
                } else if(password.length() < 8 || password.length() > 14) {
                    result.successful = false;
                    result.message = getString(R.string.error_new_password_length_wrong);
                    return result;
                } else {
                    String repass = mConfirmNewPasswordEdit.getText().toString().trim();
                    if(TextUtils.isEmpty(repass)) {
                        result.successful = false;
                        result.message = getString(R.string.error_confirm_new_password_required);
                        return result;
                    } else {
                        // The confirmation is compared with the trimmed password, so surrounding
                        // spaces in either field do not matter.
                        if(!repass.equals(password)) {
                            result.successful = false;
                            result.message = getString(R.string.error_new_password_and_confirm_password_do_not_match);
                            return result;
                        } else {
                            result.successful = true;
                            return result;
                        }
                    }
                }
            }
        }
    }

    void submit() {
        ValidateResult result = validateForm();
        if(!result.successful) {
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
        } else {
            String mobile = mMobileEdit.getText().toString().trim();
            String code = mVerificationCodeEdit.getText().toString().trim();
            String password = mNewPasswordEdit.getText().toString().trim();
            // A tap while a request is in flight is ignored. This check comes after validation, so
            // invalid input still gets its toast.
            if (!submitting) {
                // Any dialog still showing is dismissed before a new one replaces the reference,
                // so no dialog is left on screen without a reference to close it.
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The dialog is indeterminate and cancelable. Cancelling it clears submitting and
                // unsubscribes the request, so the result callbacks do not run and the user can
                // submit again.
                progressDialog = ProgressDialog.show(this, null, getString(R.string.modify_password_progress_dialog_message),
                        true, true, new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                submitting = false;
                                if (subscription != null) {
                                    subscription.unsubscribe();
                                }
                            }
                        });
                submitting = true;
                subscription = ApiClient.createService(ApiService.class).modifyPassword(mobile, code, password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<Result<User>>() {
                            @Override
                            public boolean onSuccess(Result<User> result) {
                                // The reset response carries a user, which is saved to the session
                                // before the screen finishes.
                                UserSession.getInstance().saveUser(result.result);
                                submitting = false;
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                finish();
                                return false;
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                // Clearing the flag and dismissing the dialog let the user correct
                                // the input and submit again.
                                submitting = false;
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Being static, the timer holds no implicit reference to the enclosing activity, only to the
     * button it updates.
     */
    static class CodeCountDownTimer extends CountDownTimer {
        Button button;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, Button btn) {
            super(millisInFuture, countDownInterval);
            this.button = btn;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(button != null) {
                button.setEnabled(false);
                Resources res = button.getContext().getResources();
                // The remaining milliseconds are cut down to whole seconds, so 42500 ms shows 42.
                // Every tick also disables the button again.
                button.setText(res.getString(R.string.send_verification_code_countdown,
                        (millisUntilFinished / 1000) + ""));
            }
        }

        @Override
        public void onFinish() {
            // Restores the button's normal label and makes it usable for another code.
            if(button != null) {
                button.setEnabled(true);
                button.setText(R.string.send_verification_code);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels what could still call back after the activity is gone: the SMS request, the
        // countdown and the progress dialog. Cancelling the dialog runs its cancel listener, which
        // unsubscribes the reset request.
        if(smsSubscription != null) {
            smsSubscription.unsubscribe();
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(progressDialog != null) {
            progressDialog.cancel();
        }
    }
}
