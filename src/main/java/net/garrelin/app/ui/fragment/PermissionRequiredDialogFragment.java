/*
 * Shows a full-screen alert that cannot be cancelled and lists whichever permission groups are
 * still missing: phone (READ_PHONE_STATE and CALL_PHONE) and storage (external read and write).
 * Allow asks the system for all four permissions and dismisses. Close swaps this dialog for a skip
 * confirmation. In that confirmation, OK exits the app through the application object, and cancel
 * shows this fragment again while any group is incomplete. The show() override commits with state
 * loss allowed and swallows IllegalStateException.
 */
package net.garrelin.app.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import net.garrelin.app.AhzFinancialApp;
import net.garrelin.app.R;
import net.garrelin.app.log.Logger;

public class PermissionRequiredDialogFragment extends DialogFragment implements View.OnClickListener {

    public static final String TAG = PermissionRequiredDialogFragment.class.getSimpleName();
    /**
     * Holds only the skip-confirm alert. The dialog in onCreateDialog is a local variable that
     * shadows this field, so the field never refers to this fragment's own dialog.
     */
    private Dialog dialog;


    public static PermissionRequiredDialogFragment newInstance() {
        PermissionRequiredDialogFragment fragment = new PermissionRequiredDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_permission_required, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.FullScreenAlertDialogStyle);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The dialog and the fragment are both made non-cancelable, together with
        // setCanceledOnTouchOutside(false), so neither Back nor an outside touch closes the alert.
        dialog.setCancelable(false);
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // No view comes from onCreateView, so onViewCreated is called by hand to fill in and wire
        // the inflated layout.
        onViewCreated(view, savedInstanceState);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View phoneView = view.findViewById(R.id.phone_permission_layout);
        View storageView = view.findViewById(R.id.storage_permission_layout);
        View dividerView = view.findViewById(R.id.devider_view);

        boolean phonePermissions = hasPhonePermissions(getActivity());
        boolean storagePermissions = hasStoragePermissions(getActivity());
        phoneView.setVisibility(phonePermissions ? View.GONE : View.VISIBLE);
        storageView.setVisibility(storagePermissions ? View.GONE : View.VISIBLE);

        // The divider is visible only when both groups are missing. For example, with phone
        // granted and storage not, the phone row is gone, the storage row is shown and the divider
        // is gone.
        dividerView.setVisibility(phonePermissions || storagePermissions ? View.GONE : View.VISIBLE);


        Button allowButton = (Button) view.findViewById(R.id.allow_btn);
        allowButton.setOnClickListener(this);

        ImageButton closeButton = (ImageButton) view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
    }

    private boolean hasPhonePermissions(Context context) {
        // A group counts as granted only when both of its permissions are granted; one missing
        // permission shows the whole row.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasStoragePermissions(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                showSkipConfirm();
                break;
            // Request code 1 is what the activity's permission-result callback receives. All four
            // permissions are listed, including any already granted.
            case R.id.allow_btn:
                // The system asks for each permission still missing; this dialog goes.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                dismiss();
                break;
        }
    }

    private void showSkipConfirm() {
        // Closes any earlier confirmation that is still showing before a new one replaces it in
        // the field.
        dismissDialog();

        // The activity is captured before dismiss() runs, so both listeners still have it after
        // this fragment is gone.
        final FragmentActivity activity = getActivity();
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage("不开启权限将会关闭示例理财，确定不开启")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the Application is not an AhzFinancialApp, OK only closes the
                        // confirmation.
                        if (activity.getApplication() instanceof AhzFinancialApp) {
                            AhzFinancialApp app = (AhzFinancialApp) activity.getApplication();
                            app.exitApp(activity);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Dialog confirmDialog = (Dialog) dialog;
                        Context context = confirmDialog.getContext();
                        // If either group is still incomplete, this fragment is shown again
                        // through its own show(), which swallows IllegalStateException. It uses the
                        // confirm dialog's context.
                        if (!(hasPhonePermissions(context) && hasStoragePermissions(context))) {
                            PermissionRequiredDialogFragment.this.show(activity.getSupportFragmentManager(), null);
                        }
                    }
                }).show();
        // The confirm dialog is already built and shown before dismiss() runs.
        dismiss();
    }

    private void dismissDialog() {
        // The field is cleared only when the dialog was showing; a dialog that was already closed
        // stays referenced.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The same add-and-commit as the other dialogs. Because this runs again from the cancel
        // path, one instance can be re-added after it was dismissed.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {
            Logger.d("TAG", "Exception");
        }

    }

}
