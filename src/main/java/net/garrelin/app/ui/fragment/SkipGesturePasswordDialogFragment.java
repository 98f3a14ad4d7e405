/*
 * Asks the user to confirm skipping the setup in the inflated layout. OK finishes the hosting
 * activity, while cancel has no listener and only closes the alert. An outside touch does not
 * close it. show() adds the fragment with a commit that tolerates state loss, and an
 * IllegalStateException from it is logged rather than thrown.
 */
package net.garrelin.app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;

import net.garrelin.app.R;
import net.garrelin.app.log.Logger;

public class SkipGesturePasswordDialogFragment extends DialogFragment {

    public SkipGesturePasswordDialogFragment() {
    }

    public static SkipGesturePasswordDialogFragment newInstance() {
        SkipGesturePasswordDialogFragment fragment = new SkipGesturePasswordDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        View rootView = View.inflate(activity, R.layout.dialog_skip_set_gesture_password, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes the activity that hosts this dialog, not just the dialog.
                activity.finish();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setView(rootView);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // There is no fragment-managed view, so onViewCreated is called by hand; it does nothing
        // beyond the superclass call.
        onViewCreated(rootView, savedInstanceState);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The add and commit run inside a try. An IllegalStateException is logged and dropped.
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state, at the cost of not restoring the dialog on recreation.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ignored) {
            Logger.d("TAG", "Exception");
        }
    }
}
