/*
 * Signs the user in with a mobile number and password, either typed in or handed over in an
 * intent. Every route ends in login, which shows a cancelable progress dialog, sends the
 * credentials with the session's registration id, and on success saves the user to the session
 * before deciding the next screen. The progress dialog and subscription belong to the latest login
 * call; cancelling the dialog and onDestroy both act on them.
 */
package net.garrelin.app.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.garrelin.app.R;
import net.garrelin.app.log.MobileValidator;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.widget.ClearEditText;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录页面。EXTRA_FROM 为 "MainActivity" 时登录后回到主界面，否则回到打开它的页面。
 * 注册成功（结果码 88）或网页的登录请求带来的手机号和密码会直接登录。
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request code for RegisterActivity; onActivityResult acts only when this code comes back
     * together with result code 88.
     */
    static final int REQUEST_REGISTER = 1;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.mobile_edit)
    ClearEditText mMobileEdit;

    @BindView(R.id.password_edit)
    EditText mPasswordEdit;

    /**
     * Replaced on every login call; dialog cancel and onDestroy reach only the newest one.
     */
    ProgressDialog progressDialog;
    Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        mToolbar.setTitle(R.string.title_login);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setElevation(0.0f);

        // A web page's login request (JsBridge.loginActivity) brings the mobile and password.
        loginWith(getIntent());
    }

    @OnClick({ R.id.login_btn, R.id.register_text, R.id.forget_password_text })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                submit();
                break;
            case R.id.register_text:
                // Registration is started for a result so that a new account can be signed in
                // straight away in onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.forget_password_text:
                // The forgot-password screen receives its title as an extra.
                startActivity(new Intent(this, ForgetPasswordActivity.class)
                        .putExtra("net.garrelin.app.intent.EXTRA_TITLE", getString(R.string.title_find_password)));
                break;
        }
    }

    /**
     * The checks run in order and only the first failure is reported: empty mobile, then a mobile
     * that MobileValidator rejects, then an empty password. Both values are trimmed, so a password
     * of spaces alone counts as empty.
     */
    private void submit() {
        String mobile = mMobileEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.error_mobile_required, Toast.LENGTH_SHORT).show();
        } else if (!MobileValidator.isValidMobile(mobile)) {
            Toast.makeText(this, R.string.error_mobile_is_invalid, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.error_login_password_required, Toast.LENGTH_SHORT).show();
        } else {
            login(mobile, password);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegisterActivity answers 88 with the new account's mobile and password.
        if (requestCode == REQUEST_REGISTER && resultCode == 88 && data != null) {
            loginWith(data);
        }
    }

    /**
     * Does nothing unless both extras are non-empty, so a plain launch just shows the empty form.
     * Filling the fields first leaves the credentials on screen for a retry if the login fails.
     * This path skips the checks in submit.
     */
    private void loginWith(Intent intent) {
        String mobile = intent.getStringExtra("net.garrelin.app.intent.username");
        String password = intent.getStringExtra("net.garrelin.app.intent.password");
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
            mMobileEdit.setText(mobile);
            mPasswordEdit.setText(password);
            login(mobile, password);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late response from saving the user or starting a screen after the
        // activity is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void login(String username, String password) {
        // Dismiss the dialog from an earlier call so repeated logins never leave one on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The dialog is cancelable. Cancelling reaches only the subscription stored by the latest
        // call.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.login_progress_dialog_message), true, true,
            new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling drops the response, so neither onSuccess nor onFailure runs and
                    // the user stays on the form.
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
            });

        ApiService service = ApiClient.createService(ApiService.class);
        // The session's registration id is sent with the credentials. Each call overwrites the
        // field.
        subscription = service.login(username, password, UserSession.getInstance().getRegistrationId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<Result<User>>() {
                        @Override
                        public boolean onSuccess(Result<User> response) {
                            // The user object from the response is what gets saved to the session.
                            User user = response.result;

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // 写入session
                            UserSession session = UserSession.getInstance();
                            // The user must be saved before the gesture-password check below,
                            // which reads the same session.
                            session.saveUser(user);

                            // 需要设置手势密码路由到设置手势界面
                            if (!session.hasGesturePassword()) {
                                // With no gesture password set, the reminder screen opens whatever
                                // EXTRA_FROM is.
                                startActivity(new Intent(getApplicationContext(), RemindToSetGesturePasswordActivity.class));
                            } else if (MainActivity.class.getSimpleName().equals(
                                    getIntent().getStringExtra("net.garrelin.app.intent.EXTRA_FROM"))) {
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }
                            // Finishing takes the login screen out of the back stack once the next
                            // screen is started; opened from another screen, that screen comes back.
                            finish();
                            return false;
                        }

                        @Override
                        public void onFailure(String status, String message) {
                            // On failure the activity stays open for another attempt, and the
                            // dialog is closed after the toast.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
    }
}
