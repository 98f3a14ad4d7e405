/*
 * Shows a modal dialog that asks a known user to re-enter their password and then logs them in.
 * newInstance stores the User in the arguments. onCreateDialog builds an AlertDialog around an
 * inflated layout, fills in the masked mobile number and, on OK, reads the trimmed password and
 * calls login with the user's mobile. login sends the request off the main thread and reports the
 * outcome on the main thread to the LoginResultListener set through setListener; without a
 * listener the outcome is dropped.
 */
package net.garrelin.app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.garrelin.app.R;
import net.garrelin.app.log.MaskUtils;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;

import rx.schedulers.Schedulers;

public class GesturePasswordNeedLoginDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Receives the login outcome on the main thread: onError gets the code and message of a failed
     * request, and onSuccess gets the returned Result.
     */
    public interface LoginResultListener {
        void onError(String code, String msg);
        void onSuccess(Result<User> result);
    }

    /**
     * Kept only in this field, not in the arguments, so a fragment rebuilt by the framework has no
     * listener until setListener is called again.
     */
    private LoginResultListener listener;

    /**
     * The user goes into the arguments bundle under the same key that getUser reads back.
     */
    public static GesturePasswordNeedLoginDialogFragment newInstance(User user) {
        GesturePasswordNeedLoginDialogFragment f = new GesturePasswordNeedLoginDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final View view = View.inflate(activity, R.layout.dialog_gesture_password_need_login, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText editText = (EditText) view.findViewById(R.id.password_edit);
                // Because of the trim, a password of only spaces counts as empty and shows the
                // required-password toast instead of sending a request.
                String password = editText.getText().toString().trim();
                if(TextUtils.isEmpty(password)) {
                    Toast.makeText(activity, R.string.error_password_required, Toast.LENGTH_SHORT).show();
                } else {
                    User user = getUser();
                    // With no user in the arguments, nothing is sent.
                    if(user != null) {
                        login(activity, user.mobile, password);
                    }
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // onCreateView is not overridden, so the framework does not call onViewCreated for this
        // view; calling it here fills in the masked mobile text before the dialog is returned.
        onViewCreated(view, savedInstanceState);
        return alertDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView mobileText = (TextView) view.findViewById(R.id.mobile_text);
        User user = getUser();
        if(user != null) {

            mobileText.setText(view.getContext().getResources().getString(R.string.gesture_password_need_login_mobile_text, MaskUtils.maskPhoneNumber(user.mobile)));
        }
    }

    private User getUser() {
        Bundle args = getArguments();
        // Returns null when no arguments are set, as happens for a fragment not built through
        // newInstance.
        return args == null ? null : (User) args.getSerializable("user");
    }

    public void setListener(LoginResultListener listener) {
        this.listener = listener;
    }

    private void login(Activity activity, String mobile, String password) {
        if(activity == null || mobile == null || password == null) {
            return;
        }

        // The request runs on the io scheduler and its result comes back on the main thread, so
        // listener code may touch views. The registration id from the user session is sent along
        // with the credentials.
        ApiClient.createService(ApiService.class)
                .login(mobile, password, UserSession.getInstance().getRegistrationId())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<User>>() {
                    @Override
                    public boolean onSuccess(Result<User> result) {
                        if(listener != null) {
                            listener.onSuccess(result);
                        }
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if(listener != null) {
                            listener.onError(code, message);
                        }
                    }
                });
    }
}
