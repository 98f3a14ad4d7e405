/*
 * Binds PayActivity's view fields from a root view and wires its two clickable views, the pay
 * button and the change-card text, to PayActivity.onClick. The constructor must run after the
 * layout is set, and unbind undoes every field and listener it set.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View viewPayBtn;

  private View viewChangeBankCardText;

  /**
   * Each lookup is required and type-checked, so a view missing from the layout or of the wrong
   * class throws at bind time instead of leaving a null field.
   */
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'mAmountText'", TextView.class);
    target.mCouponAmountText = Utils.findRequiredViewAsType(source, R.id.coupon_amount_text, "field 'mCouponAmountText'", TextView.class);
    target.mActualPayText = Utils.findRequiredViewAsType(source, R.id.actual_pay_text, "field 'mActualPayText'", TextView.class);
    target.mAmountWalletText = Utils.findRequiredViewAsType(source, R.id.amount_wallet_text, "field 'mAmountWalletText'", TextView.class);
    target.mAmountBankText = Utils.findRequiredViewAsType(source, R.id.amount_bank_text, "field 'mAmountBankText'", TextView.class);
    target.mBankCardPayDeviderView = Utils.findRequiredView(source, R.id.bank_card_pay_devider_view, "field 'mBankCardPayDeviderView'");
    target.mBankCardPayLayout = Utils.findRequiredView(source, R.id.bank_card_pay_layout, "field 'mBankCardPayLayout'");
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onClick'");
    target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", Button.class);
    viewPayBtn = view;
    // The debouncing listener drops extra taps that arrive in quick succession, which keeps a fast
    // double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUseBankCardPayText = Utils.findRequiredViewAsType(source, R.id.use_bank_card_pay_text, "field 'mUseBankCardPayText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_bank_card_text, "field 'mChangeBankCardText' and method 'onClick'");
    target.mChangeBankCardText = Utils.castView(view, R.id.change_bank_card_text, "field 'mChangeBankCardText'", TextView.class);
    viewChangeBankCardText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Allowed once: the target is cleared first, so a second call throws IllegalStateException. It
   * nulls every bound field and removes both click listeners, so the views no longer call back
   * into the activity.
   */
  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mAmountText = null;
    target.mCouponAmountText = null;
    target.mActualPayText = null;
    target.mAmountWalletText = null;
    target.mAmountBankText = null;
    target.mBankCardPayDeviderView = null;
    target.mBankCardPayLayout = null;
    target.mPayBtn = null;
    target.mUseBankCardPayText = null;
    target.mChangeBankCardText = null;

    viewPayBtn.setOnClickListener(null);
    viewPayBtn = null;
    viewChangeBankCardText.setOnClickListener(null);
    viewChangeBankCardText = null;
  }
}
