/*
 * Shows a withdrawal prompt with a gain computed from the amount and from the maxInterest and
 * duration of a PreWithdrawal, plus invest-immediately, confirm-withdraw and close buttons.
 * newInstance packs the amount and the PreWithdrawal into the arguments. The private getters read
 * them back and fall back to 0 when anything is missing. onCreateDialog inflates the layout and
 * binds it through a direct onViewCreated call. Clicks go to an optional ProjectPromptListener
 * that is held only in a field and is null-checked before each use.
 */
package net.garrelin.app.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

import net.garrelin.app.R;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.PreWithdrawal;

public class ProjectPromptDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = ProjectPromptDialogFragment.class.getSimpleName();

    public static ProjectPromptDialogFragment newInstance(double amount, PreWithdrawal preWithdrawal) {
        ProjectPromptDialogFragment fragment = new ProjectPromptDialogFragment();
        Bundle data = new Bundle();
        data.putDouble("amount", amount);
        data.putSerializable("prewithdrawal", preWithdrawal);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Returns 0 when arguments are missing or hold no amount, which makes the computed gain 0.
     */
    private double getAmount() {
        Bundle data = getArguments();
        double amount = 0;
        if (data != null) {
            amount = data.getDouble("amount", 0);
        }

        return amount;
    }

    /**
     * Reads the same serialized PreWithdrawal as getDuration; a missing one gives 0 and therefore
     * a gain of 0.
     */
    private double getMaxInterest() {
        Bundle data = getArguments();
        double maxInterest = 0;
        if (data != null) {
            PreWithdrawal preWithdrawal = (PreWithdrawal) data.getSerializable("prewithdrawal");
            if (preWithdrawal != null) {
                maxInterest = preWithdrawal.maxInterest;
            }
        }

        return maxInterest;
    }

    /**
     * Returns 0 without a PreWithdrawal; a zero duration makes the gain 0.00.
     */
    private int getDuration() {
        Bundle data = getArguments();
        int duration = 0;
        if (data != null) {
            PreWithdrawal preWithdrawal = (PreWithdrawal) data.getSerializable("prewithdrawal");
            if (preWithdrawal != null) {
                duration = preWithdrawal.duration;
            }
        }

        return duration;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View projectView = View.inflate(getActivity(), R.layout.dialog_withdraw_project_prompt, null);

        AlertDialog.Builder builder
                = new AlertDialog.Builder(getActivity());
        builder.setView(projectView);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // The view never comes from onCreateView, so the lifecycle would not call onViewCreated
        // for it; calling it here binds the text and buttons before the dialog is returned.
        onViewCreated(projectView, savedInstanceState);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView infoText = (TextView) view.findViewById(R.id.project_prompt_info_text);
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);

        // gain = amount × maxInterest × 0.01 × duration / 365, truncated (RoundingMode.DOWN) to
        // two decimals; e.g. amount 10000, maxInterest 8, duration 30 gives 10000 × 0.08 × 30 =
        // 24000, then / 365 = 65.753…, which becomes 65.75. new BigDecimal(double) keeps each
        // double's exact binary value, and the truncation applies to that value.
        BigDecimal gain = new BigDecimal(getAmount()).multiply(new BigDecimal(getMaxInterest() * 0.01)).multiply(new BigDecimal(getDuration())).divide(new BigDecimal(365), 2, RoundingMode.DOWN);
        // First placeholder: maxInterest with at most two fraction digits; second: the gain,
        // formatted the same way after conversion back to double.
        infoText.setText(Html.fromHtml(getString(R.string.withdraw_project_prompt, numberFormat.format(getMaxInterest()), numberFormat.format(gain.doubleValue()))));


        Button investBtn = (Button) view.findViewById(R.id.invest_immediately_btn);
        investBtn.setOnClickListener(this);
        Button confirmWithdraw = (Button) view.findViewById(R.id.confirm_withdraw_btn);
        confirmWithdraw.setOnClickListener(this);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
    }
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // Setting the decor background's alpha to 0 lets the inflated layout's own background form
        // the dialog's look.
        window.getDecorView().getBackground().setAlpha(0);
    }

    private ProjectPromptListener listener;

    public void setListener(ProjectPromptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Invest only notifies and leaves the dialog open; confirm notifies and then dismisses;
        // close dismisses without notifying.
        switch (view.getId()) {
            case R.id.invest_immediately_btn: {
                if (listener != null) {
                    listener.onInvestImmediately();
                }
            }
            break;
            case R.id.confirm_withdraw_btn: {
                if (listener != null) {
                    listener.onConfirmWithdraw();
                }
                dismiss();
            }
            break;
            case R.id.close_btn: {
                dismiss();
            }
            break;
        }
    }

    /**
     * Uses commitAllowingStateLoss so showing it after the host's state is saved does not throw;
     * an IllegalStateException is logged and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException ex) {
            Logger.log("TAG", "Exception");
        }
    }

    /**
     * Callbacks for the two action buttons; close has no callback.
     */
    public  interface ProjectPromptListener {
        void onInvestImmediately();
        void onConfirmWithdraw();
    }
}
