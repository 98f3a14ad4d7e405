/*
 * Connects SettingsActivity to its views and sends taps on six rows and the logout button to its
 * single onClick. The three gesture rows are both fields and click targets. The bank card, login
 * password, feedback and logout views are only click targets, so they are kept only in private
 * fields here. Every tap goes through DebouncingOnClickListener. unbind clears the activity's
 * fields, then removes each listener and drops its view.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Held only so unbind can detach the listener; the activity has no field for this view.
   */
  private View viewMyBankCardLayout;

  private View viewSetGesturePasswordLayout;

  private View viewChangeGesturePasswordLayout;

  private View viewCloseGesturePasswordLayout;

  private View viewChangeLoginPasswordLayout;

  private View viewFeedbackLayout;

  private View viewLogoutBtn;

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMobileText = Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mMobileText'", TextView.class);
    // The gesture rows are looked up once and stored both in the activity's field and here, so
    // visibility changes and click handling act on the same view.
    view = Utils.findRequiredView(source, R.id.set_gesture_password_layout, "field 'mSetGesturePasswordLayout' and method 'onClick'");
    target.mSetGesturePasswordLayout = view;
    viewSetGesturePasswordLayout = view;
    // DebouncingOnClickListener ignores a tap that arrives before the main thread has re-enabled
    // clicks, so a fast double tap starts one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same onClick, which tells the views apart by their ids.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_gesture_password_layout, "field 'mChangeGesturePasswordLayout' and method 'onClick'");
    target.mChangeGesturePasswordLayout = view;
    viewChangeGesturePasswordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_gesture_password_layout, "field 'mCloseGesturePasswordLayout' and method 'onClick'");
    target.mCloseGesturePasswordLayout = view;
    viewCloseGesturePasswordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The description names only the method because this view has no field in the activity.
    view = Utils.findRequiredView(source, R.id.my_bank_card_layout, "method 'onClick'");
    viewMyBankCardLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_login_password_layout, "method 'onClick'");
    viewChangeLoginPasswordLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onClick'");
    viewFeedbackLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_btn, "method 'onClick'");
    viewLogoutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind on the same binding throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mMobileText = null;
    target.mSetGesturePasswordLayout = null;
    target.mChangeGesturePasswordLayout = null;
    target.mCloseGesturePasswordLayout = null;

    // Each stored view still has a listener that holds the activity, so the listeners are removed
    // before the references are dropped.
    viewMyBankCardLayout.setOnClickListener(null);
    viewMyBankCardLayout = null;
    viewSetGesturePasswordLayout.setOnClickListener(null);
    viewSetGesturePasswordLayout = null;
    viewChangeGesturePasswordLayout.setOnClickListener(null);
    viewChangeGesturePasswordLayout = null;
    viewCloseGesturePasswordLayout.setOnClickListener(null);
    viewCloseGesturePasswordLayout = null;
    viewChangeLoginPasswordLayout.setOnClickListener(null);
    viewChangeLoginPasswordLayout = null;
    viewFeedbackLayout.setOnClickListener(null);
    viewFeedbackLayout = null;
    viewLogoutBtn.setOnClickListener(null);
    viewLogoutBtn = null;
  }
}
