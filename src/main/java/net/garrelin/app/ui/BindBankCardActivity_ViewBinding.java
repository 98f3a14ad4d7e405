/*
 * Wires the bank-card binding screen. It finds each view in source, stores it in the activity's
 * fields and routes clicks on five views to the activity's single onClick. The five clicked views
 * are also kept here, so that unbind can remove their listeners after nulling the activity's
 * fields. unbind may run only once.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class BindBankCardActivity_ViewBinding implements Unbinder {
  private BindBankCardActivity target;

  /**
   * Clicked views are kept apart from the activity's fields, because the two confirm buttons have
   * no field and unbind still has to reach them.
   */
  private View viewIdCardPhotographic;

  private View viewBankCardPhotographic;

  private View viewSendVerificationCodeBtn;

  private View viewConfirmBindBtn;

  private View viewConfirmPayBtn;

  /**
   * target is final so that the anonymous click listeners can call it.
   */
  public BindBankCardActivity_ViewBinding(final BindBankCardActivity target, View source) {
    this.target = target;

    // Reused for each clicked view, so each one must be stored in its own field before the next
    // lookup overwrites it.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mRealNameEdit = Utils.findRequiredViewAsType(source, R.id.real_name_edit, "field 'mRealNameEdit'", EditText.class);
    target.mIdCardNoEdit = Utils.findRequiredViewAsType(source, R.id.id_card_no_edit, "field 'mIdCardNoEdit'", EditText.class);
    target.mBankCardNoEdit = Utils.findRequiredViewAsType(source, R.id.bank_card_no_edit, "field 'mBankCardNoEdit'", EditText.class);
    target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mMobileEdit'", EditText.class);
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'mVerificationCodeEdit'", EditText.class);
    // The description names both the field and the method, so the error for an absent view says
    // what needed it.
    view = Utils.findRequiredView(source, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn' and method 'onClick'");
    // castView fails if the view is not a Button.
    target.mSendVerificationCodeBtn = Utils.castView(view, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn'", Button.class);
    viewSendVerificationCodeBtn = view;
    // DebouncingOnClickListener ignores a rapid repeat click and passes v on, so onClick tells the
    // views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The two photo images are clickable too, and they share the same onClick.
    view = Utils.findRequiredView(source, R.id.id_card_photographic, "field 'mIdCardPhotographic' and method 'onClick'");
    target.mIdCardPhotographic = Utils.castView(view, R.id.id_card_photographic, "field 'mIdCardPhotographic'", ImageView.class);
    viewIdCardPhotographic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_photographic, "field 'mBankCardPhotographic' and method 'onClick'");
    target.mBankCardPhotographic = Utils.castView(view, R.id.bank_card_photographic, "field 'mBankCardPhotographic'", ImageView.class);
    viewBankCardPhotographic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mActionAnimator = Utils.findRequiredViewAsType(source, R.id.action_animator, "field 'mActionAnimator'", ViewAnimator.class);
    target.mTipsText = Utils.findRequiredViewAsType(source, R.id.tips_text, "field 'mTipsText'", TextView.class);
    // This button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.confirm_bind_btn, "method 'onClick'");
    viewConfirmBindBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Like the bind button, this has a click handler and no field.
    view = Utils.findRequiredView(source, R.id.confirm_pay_btn, "method 'onClick'");
    viewConfirmPayBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws above instead of running again.
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mRealNameEdit = null;
    target.mIdCardNoEdit = null;
    target.mBankCardNoEdit = null;
    target.mMobileEdit = null;
    target.mVerificationCodeEdit = null;
    target.mSendVerificationCodeBtn = null;
    target.mIdCardPhotographic = null;
    target.mBankCardPhotographic = null;
    target.mActionAnimator = null;
    target.mTipsText = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    viewIdCardPhotographic.setOnClickListener(null);
    viewIdCardPhotographic = null;
    viewBankCardPhotographic.setOnClickListener(null);
    viewBankCardPhotographic = null;
    viewSendVerificationCodeBtn.setOnClickListener(null);
    viewSendVerificationCodeBtn = null;
    viewConfirmBindBtn.setOnClickListener(null);
    viewConfirmBindBtn = null;
    viewConfirmPayBtn.setOnClickListener(null);
    viewConfirmPayBtn = null;
  }
}
