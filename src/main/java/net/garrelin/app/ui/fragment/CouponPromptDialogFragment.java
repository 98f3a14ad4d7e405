/*
 * Shows a withdrawal prompt that reports the notUseCouponAmount of a PreWithdrawal and offers
 * three buttons: view coupon, confirm withdrawal and close. newInstance stores the PreWithdrawal
 * in the arguments. onCreateDialog inflates the layout and binds it by calling onViewCreated
 * itself. Button clicks go to an optional CouponPromptListener set through setListener. The
 * listener lives only in a field, so a recreated instance has none until it is set again, and
 * every call to it is null-checked.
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

import java.text.NumberFormat;

import net.garrelin.app.R;
import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.PreWithdrawal;

public class CouponPromptDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = CouponPromptDialogFragment.class.getSimpleName();

    public static CouponPromptDialogFragment newInstance(PreWithdrawal preWithdrawal) {
        CouponPromptDialogFragment fragment = new CouponPromptDialogFragment();
        Bundle data = new Bundle();
        data.putSerializable("prewithdrawal", preWithdrawal);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Falls back to 0 when there are no arguments or no stored PreWithdrawal, so the prompt still
     * renders, showing a zero amount.
     */
    private double getNotUseCouponAmount() {
        Bundle data = getArguments();
        double notUseCouponAmount = 0;
        if (data != null) {
            PreWithdrawal preWithdrawal = (PreWithdrawal) data.getSerializable("prewithdrawal");
            if (preWithdrawal != null) {
                notUseCouponAmount = preWithdrawal.notUseCouponAmount;
            }
        }

        return notUseCouponAmount;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View couponView = View.inflate(getActivity(), R.layout.dialog_withdraw_coupon_prompt, null);

        AlertDialog.Builder builder
                = new AlertDialog.Builder(getActivity());
        builder.setView(couponView);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // The view is inflated here and never returned from onCreateView, so the fragment
        // lifecycle does not run onViewCreated for it; calling it by hand binds the text and
        // buttons before the dialog is returned.
        onViewCreated(couponView, savedInstanceState);

        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView infoText = (TextView) view.findViewById(R.id.coupon_prompt_info_text);
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        // The same amount fills both placeholders of the string resource, formatted with at most
        // two fraction digits (3.14159 shows as 3.14); Html.fromHtml renders any markup the
        // resource contains.
        infoText.setText(Html.fromHtml(getString(R.string.withdraw_coupon_prompt, numberFormat.format(getNotUseCouponAmount()), numberFormat.format(getNotUseCouponAmount()))));


        Button viewCoupon = (Button) view.findViewById(R.id.view_coupon_btn);
        viewCoupon.setOnClickListener(this);
        Button confirmWithdraw = (Button) view.findViewById(R.id.confirm_withdraw_btn);
        confirmWithdraw.setOnClickListener(this);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        // Setting the decor background's alpha to 0 leaves only the inflated layout visible, so
        // the layout's own background forms the dialog's look.
        window.getDecorView().getBackground().setAlpha(0);
    }



    private CouponPromptListener listener;

    public void setListener(CouponPromptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // View coupon only notifies and keeps the dialog open; confirm notifies and then
        // dismisses; close dismisses without telling the listener.
        switch (view.getId()) {
            case R.id.view_coupon_btn:
                if (listener != null) {
                    listener.onViewCoupon();
                }
                break;
            case R.id.confirm_withdraw_btn:
                if (listener != null) {
                    listener.onConfirmWithdraw();
                }
                dismiss();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss instead of the default show, so showing it
     * after the host has saved its state does not throw; if the transaction throws an
     * IllegalStateException, it is logged and the dialog is not shown.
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
     * Callbacks for the two action buttons; the close button has no callback.
     */
    public  interface CouponPromptListener {
        void onViewCoupon();
        void onConfirmWithdraw();
    }
}
