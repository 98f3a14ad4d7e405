package net.garrelin.app.log;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import net.garrelin.app.R;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.ui.BaseActivity;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.RemindToSetGesturePasswordActivity;

import rx.schedulers.Schedulers;

@SuppressLint("Registered")
public class LoginActivity2 extends BaseActivity {

    ProgressDialog progressDialog;
    rx.k subscription;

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
                    if (subscription != null) {
                        subscription.e_();
                    }
                }
            });

        ApiService service = ApiClient.createService(ApiService.class);
        // The session's registration id is sent with the credentials. Each call overwrites the
        // field.
        subscription = service.login(username, password, UserSession.getInstance().getRegistrationId())
                    .b(Schedulers.io())
                    .a(rx.a.b.a_2.a())
                    .b(new ResultSubscriber<Result<User>>() {
                        @Override
                        public boolean onSuccess(Result<User> response) {
                            User user = response.result;

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(LoginActivity2.this, "登录成功", Toast.LENGTH_SHORT).show();
                            // 写入session
                            UserSession session = UserSession.getInstance();
                            // The user must be saved before the gesture-password check below,
                            // which reads the same session.
                            session.saveUser(user);

                            // 需要设置手势密码路由到设置手势界面
                            if (!session.hasGesturePassword()) {
                                startActivity(new Intent(getApplicationContext(), RemindToSetGesturePasswordActivity.class));
                            } else {
                                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            }
                            // Finishing takes the login screen out of the back stack once the next
                            // screen is started.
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
