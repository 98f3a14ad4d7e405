/*
 * Asks for a verification code for a masked mobile number and reports user actions through the
 * PayConfirmListener set with setCallback. Building the dialog clicks the send-code button once,
 * so onResend fires and a countdown starts straight away. While the countdown runs the button is
 * disabled and shows the seconds left. OK passes the trimmed code to onConfirm, or toasts the
 * field's hint when the code is empty. Cancel passes whatever was typed to onCancel. The timer is
 * cancelled in onDestroy.
 */
package net.garrelin.app.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.garrelin.app.R;
import net.garrelin.app.log.MaskUtils;

public class PayConfirmDialogFragment extends DialogFragment {
    /**
     * Set only through setCallback and not kept in the arguments, so a fragment recreated by the
     * system has no callback until one is set again. Every use checks it for null.
     */
    private PayConfirmListener callback;
    /**
     * The single active countdown. It is replaced on each send-code click and cleared in
     * onDestroy.
     */
    CodeCountDownTimer countDownTimer;

    public void setCallback(PayConfirmListener callback) {
        this.callback = callback;
    }

    public PayConfirmDialogFragment() {
    }

    public static PayConfirmDialogFragment newInstance(String mobile, int seconds) {
        PayConfirmDialogFragment fragment = new PayConfirmDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putInt("seconds", seconds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_pay_confirm, null);

        final TextView mobileText = (TextView) rootView.findViewById(R.id.pay_confirm_mobile_text);
        String mobile = getArguments().getString("mobile");
        // The number comes from the "mobile" argument and is masked by MaskUtils before it is put
        // into the string resource.
        mobileText.setText(getActivity().getString(R.string.pay_confirm_mobile, MaskUtils.maskPhoneNumber(mobile)));

        final EditText codeEdit = (EditText) rootView.findViewById(R.id.verification_code_edit);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    // The field's hint doubles as the error message. AlertDialog buttons close the
                    // dialog after their listener runs, so an empty code still closes it without
                    // calling onConfirm.
                    Toast.makeText(getActivity(), codeEdit.getHint(), Toast.LENGTH_SHORT).show();
                } else if (callback != null) {
                    callback.onConfirm(code);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onCancel(codeEdit.getText().toString().trim());
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Dialogs built this way have no fragment-managed view, so onViewCreated is called here to
        // wire the send-code button.
        onViewCreated(rootView, savedInstanceState);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Button sendCodeButton = (Button) view.findViewById(R.id.send_verification_code_btn);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onResend();
                }

                // The old timer is cancelled first so that only one countdown ever writes to the
                // button.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                int seconds = getArguments().getInt("seconds", -1);
                // A missing argument or -1 falls back to 60000 ms. For example, seconds = 90 gives
                // 90000 ms, ticking every 1000 ms.
                long millsFuture = (seconds != -1) ? seconds * 1000 : 60000;
                countDownTimer = new CodeCountDownTimer(millsFuture, 1000, sendCodeButton);
                countDownTimer.start();
            }
        });
        // The simulated click sends the first code and starts the countdown as soon as the dialog
        // is built.
        sendCodeButton.performClick();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public long getRemainingSeconds() {
        // Returns 0 when no timer exists, either before the first click or after onDestroy.
        return countDownTimer != null ? countDownTimer.getRemainingSeconds() : 0;
    }

    static class CodeCountDownTimer extends CountDownTimer {
        Button button;
        long remainingSeconds;

        public long getRemainingSeconds() {
            return remainingSeconds;
        }

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction: with 59400 ms left this gives 59, and the same
            // value is shown on the button.
            remainingSeconds = millisUntilFinished / 1000;
            if (button != null) {
                Resources res = button.getContext().getResources();
                button.setEnabled(false);
                button.setText(res.getString(R.string.dialog_pay_confirm_send_verification_code_countdown, "" + millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {
            // Reset to 0 so that getRemainingSeconds reports 0 once the countdown ends and the
            // button can be used again.
            remainingSeconds = 0;
            if (button != null) {
                button.setEnabled(true);
                button.setText(R.string.dialog_pay_confirm_send_verfication_code);
            }
        }
    }

    public interface PayConfirmListener {
        void onResend();

        void onConfirm(String verificationCode);

        void onCancel(String verificationCode);
    }
}
