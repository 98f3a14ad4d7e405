/*
 * Connects WithdrawActivity's view fields and click handler to a view tree and disconnects them
 * again. The constructor looks up each required view by ID, assigns it to the matching activity
 * field and routes taps on the confirm button and the bank card row to the activity's onClick.
 * unbind reverses all of this and can run only once.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
	private WithdrawActivity target;

	private View confirmWithdrawBtnView;
	private View selectBankCardLayoutView;

	/**
	 * Each required lookup fails at once if the ID is missing or the view has another type; the
	 * quoted text names the field or method in that error.
	 */
	public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
		this.target = target;

		View view;
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
		target.mWalletTotleText = Utils.findRequiredViewAsType(source, R.id.wallet_totle_text, "field 'mWalletTotleText'", TextView.class);
		target.mBankImage = Utils.findRequiredViewAsType(source, R.id.bank_image, "field 'mBankImage'", ImageView.class);
		target.mBankCardNameText = Utils.findRequiredViewAsType(source, R.id.bank_card_name_text, "field 'mBankCardNameText'", TextView.class);
		target.mBankCardTailNoText = Utils.findRequiredViewAsType(source, R.id.bank_card_tail_no_text, "field 'mBankCardTailNoText'", TextView.class);
		target.mMostWithdrawal = Utils.findRequiredViewAsType(source, R.id.most_withdrawal, "field 'mMostWithdrawal'", TextView.class);
		target.mAmountEdit = Utils.findRequiredViewAsType(source, R.id.amount_edit, "field 'mAmountEdit'", EditText.class);
		target.mAccountingDateText = Utils.findRequiredViewAsType(source, R.id.accounting_date_text, "field 'mAccountingDateText'", TextView.class);
		// The confirm button is both a field and a click target, so it is looked up once, cast for
		// the field and kept for unbind.
		view = Utils.findRequiredView(source, R.id.confirm_withdraw_btn, "field 'mConfirmWithdrawBtn' and method 'onClick'");
		target.mConfirmWithdrawBtn = Utils.castView(view, R.id.confirm_withdraw_btn, "field 'mConfirmWithdrawBtn'", Button.class);
		confirmWithdrawBtnView = view;
		// Debounced listeners drop a repeat tap that arrives in quick succession, so a fast double
		// tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The card row has no field; the view is held only so unbind can clear its listener.
		view = Utils.findRequiredView(source, R.id.select_bank_card_layout, "method 'onClick'");
		selectBankCardLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		WithdrawActivity target = this.target;
		// target is cleared before anything else, so a second unbind throws instead of clearing
		// the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mScrollView = null;
		target.mWalletTotleText = null;
		target.mBankImage = null;
		target.mBankCardNameText = null;
		target.mBankCardTailNoText = null;
		target.mMostWithdrawal = null;
		target.mAmountEdit = null;
		target.mAccountingDateText = null;
		target.mConfirmWithdrawBtn = null;

		confirmWithdrawBtnView.setOnClickListener(null);
		confirmWithdrawBtnView = null;
		selectBankCardLayoutView.setOnClickListener(null);
		selectBankCardLayoutView = null;
	}
}
