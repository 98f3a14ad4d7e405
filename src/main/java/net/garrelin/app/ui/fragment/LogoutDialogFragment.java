/*
 * Asks the user to confirm logging out and, on OK, sends the logout request to the API. A progress
 * dialog covers the wait while the request runs on the io scheduler, and the result comes back on
 * the Android main thread. On success the push alias and the local session are cleared and
 * MainActivity is started in a fresh task. On failure the returned message is shown as a toast.
 * The cancel button has no listener and only closes the alert.
 */
package net.garrelin.app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import net.garrelin.app.R;
import net.garrelin.app.push.JPushAliasHelper;
import net.garrelin.app.session.UserSession;
import net.garrelin.app.rest.client.ApiClient;
import net.garrelin.app.rest.api.ApiService;
import net.garrelin.app.rest.callback.ResultSubscriber;
import net.garrelin.app.rest.model.Result;
import net.garrelin.app.ui.MainActivity;

import rx.schedulers.Schedulers;

public class LogoutDialogFragment extends DialogFragment {
    /**
     * Held so that onDestroy can close the progress dialog that logout() opens; it is null before
     * OK is pressed and after onDestroy.
     */
    ProgressDialog progressDialog;

    public LogoutDialogFragment() {
    }

    public static LogoutDialogFragment newInstance() {
        LogoutDialogFragment fragment = new LogoutDialogFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Captured as final so the OK listener can pass this same activity to logout(), where it
        // becomes the context for the progress dialog, the toast and the restart intent.
        final Activity activity = getActivity();

        return new AlertDialog.Builder(activity, R.style.LogoutAlertDialogStyle)
                .setMessage(R.string.logout_dialog_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(activity);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void logout(final Context context) {
        // Indeterminate progress with an empty title. Here it is dismissed only in onDestroy().
        progressDialog = ProgressDialog.show(context, "", getString(R.string.logouting), true);
        ApiClient
                .createService(ApiService.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Result<String>>() {
                    @Override
                    public boolean onSuccess(Result<String> stringResult) {
                        // Cleanup runs before the restart, so MainActivity starts with the alias
                        // cleared and the session logged out.
                        JPushAliasHelper.clearAlias(context);
                        UserSession.getInstance().logout();
                        Intent intent = new Intent(context, MainActivity.class);
                        // NEW_TASK combined with CLEAR_TASK makes MainActivity the root of a new
                        // task and finishes every activity already in it, so Back cannot return to
                        // screens from the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        return false;
                    }

                    @Override
                    public void onFailure(String code, String errorMessage) {
                        // The failure message is shown as a toast only while isDetached() is false.
                        if (!LogoutDialogFragment.this.isDetached()) {
                            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the case where OK was never pressed, so no progress dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
