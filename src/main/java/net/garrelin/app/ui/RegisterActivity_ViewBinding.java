/*
 * Wires RegisterActivity's seven view fields and three clickable views. Each click listener is
 * debounced and forwards to the activity's single onClick, which dispatches on the view id.
 * References to the clickable views are kept so unbind can remove their listeners, and unbind
 * nulls every field it set; it may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The send button is held twice: here so its listener can be removed, and in the activity field
   * so the activity can change its enabled state and text.
   */
  private View sendVerificationCodeView;

  private View registerView;

  private View userAgreementView;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mMobileEdit = Utils.findRequiredViewAsType(source, R.id.mobile_edit, "field 'mMobileEdit'", ClearEditText.class);
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.verification_code_edit, "field 'mVerificationCodeEdit'", EditText.class);
    // Looked up once and then cast, because this one view is both a field and a click target; the
    // description names both in any lookup error.
    view = Utils.findRequiredView(source, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn' and method 'onClick'");
    // castView throws if the view is not a Button.
    target.mSendVerificationCodeBtn = Utils.castView(view, R.id.send_verification_code_btn, "field 'mSendVerificationCodeBtn'", Button.class);
    sendVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Binding order follows the field declarations, with each clickable view's listener attached
    // right after its lookup.
    target.mPasswordEdit = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEdit'", EditText.class);
    target.mRefereePhoneEdit = Utils.findRequiredViewAsType(source, R.id.referee_phone_edit, "field 'mRefereePhoneEdit'", ClearEditText.class);
    // The register button and the agreement text have click handlers only, with no activity field.
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    registerView = view;
    // The debouncing listener drops rapid repeat clicks; together with the activity's submitting
    // flag, this limits duplicate registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_agreement_text, "method 'onClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target was nulled by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mMobileEdit = null;
    target.mVerificationCodeEdit = null;
    target.mSendVerificationCodeBtn = null;
    target.mPasswordEdit = null;
    target.mRefereePhoneEdit = null;

    // Removing the listeners drops their references to the activity, since each anonymous listener
    // holds target.
    sendVerificationCodeView.setOnClickListener(null);
    sendVerificationCodeView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
  }
}
