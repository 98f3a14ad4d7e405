/*
 * Binds WithdrawSuccessActivity's toolbar, scroll view and date label to a view tree and sends
 * taps on the confirm button to the activity's onClick; unbind clears them again and may run only
 * once.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class WithdrawSuccessActivity_ViewBinding implements Unbinder {
	private WithdrawSuccessActivity target;

	private View iKnowNowBtnView;

	public WithdrawSuccessActivity_ViewBinding(final WithdrawSuccessActivity target, View source) {
		this.target = target;

		View view;
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
		target.mAccountingDateText = Utils.findRequiredViewAsType(source, R.id.accounting_date_text, "field 'mAccountingDateText'", TextView.class);
		// The button has no field; the view is kept only so unbind can detach its debounced
		// listener.
		view = Utils.findRequiredView(source, R.id.i_know_now_btn, "method 'onClick'");
		iKnowNowBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		WithdrawSuccessActivity target = this.target;
		// target is cleared first, so calling unbind a second time throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolbar = null;
		target.mScrollView = null;
		target.mAccountingDateText = null;

		iKnowNowBtnView.setOnClickListener(null);
		iKnowNowBtnView = null;
	}
}
