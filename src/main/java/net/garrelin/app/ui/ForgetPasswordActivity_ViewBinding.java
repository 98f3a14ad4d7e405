/*
 * Binds ForgetPasswordActivity's views for ButterKnife. Seven fields are filled from the layout.
 * The send-code and commit buttons get click listeners that both call the activity's onClick,
 * which switches on the view id. The two listener views are kept so unbind can detach them; unbind
 * runs once and nulls every field it set.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;
import net.garrelin.app.widget.ClearEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View sendCodeBtnView;
  private View commitBtnView;

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mMobileEdit'", ClearEditText.class);
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'mVerificationCodeEdit'", EditText.class);
    target.mNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.new_password_edit, "field 'mNewPasswordEdit'", EditText.class);
    target.mConfirmNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.confirm_new_password_edit, "field 'mConfirmNewPasswordEdit'", EditText.class);
    View view;
    // The send-code button is found once for two uses. It is stored as mSendVerificationCodeBtn,
    // which the activity and its countdown timer enable, disable and relabel, and it is also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn' and method 'onClick'");
    target.mSendVerificationCodeBtn = Utils.castView(view, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn'", Button.class);
    this.sendCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The commit button gets only a listener, because the activity declares no field for it.
    view = Utils.findRequiredView(source, R.id.commit_btn, "method 'onClick'");
    this.commitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mMobileEdit = null;
    target.mVerificationCodeEdit = null;
    target.mNewPasswordEdit = null;
    target.mConfirmNewPasswordEdit = null;
    // The button field is cleared here, but a CodeCountDownTimer already started keeps its own
    // reference to the button.
    target.mSendVerificationCodeBtn = null;

    // The stored views are used to remove the listeners, since the activity's fields are already
    // null.
    sendCodeBtnView.setOnClickListener(null);
    this.sendCodeBtnView = null;
    commitBtnView.setOnClickListener(null);
    this.commitBtnView = null;
  }
}
