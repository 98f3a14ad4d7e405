/*
 * Connects ChangeGesturePasswordActivity's view fields and click handler to the views under a
 * given root view, and undoes that on unbind. The constructor looks up each view by id and assigns
 * it into the activity's fields. Both buttons get a debouncing listener that forwards clicks to
 * target.onClick. Their views are also kept here so unbind can detach those listeners. unbind
 * works once; a second call throws because target is already null.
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

import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

import net.garrelin.app.R;

public class ChangeGesturePasswordActivity_ViewBinding implements Unbinder {
  private ChangeGesturePasswordActivity target;

  private View viewForgetGesturePasswordBtn;

  private View viewResetBtn;

  public ChangeGesturePasswordActivity_ViewBinding(final ChangeGesturePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type; the string names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mLockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lock_patter_indicator, "field 'mLockPatternIndicator'", LockPatternIndicator.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
    view = Utils.findRequiredView(source, R.id.forget_gesture_password_btn, "field 'mForgetGesturePasswordBtn' and method 'onClick'");
    target.mForgetGesturePasswordBtn = Utils.castView(view, R.id.forget_gesture_password_btn, "field 'mForgetGesturePasswordBtn'", Button.class);
    viewForgetGesturePasswordBtn = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // onClick, which branches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mRestBtn' and method 'onClick'");
    target.mRestBtn = Utils.castView(view, R.id.reset_btn, "field 'mRestBtn'", Button.class);
    viewResetBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeGesturePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind hits the exception above.
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mLockPatternIndicator = null;
    target.mMessageText = null;
    target.mLockPatternView = null;
    target.mForgetGesturePasswordBtn = null;
    target.mRestBtn = null;

    // Listeners are removed through the views kept here, because the activity's button fields were
    // already set to null above.
    viewForgetGesturePasswordBtn.setOnClickListener(null);
    viewForgetGesturePasswordBtn = null;
    viewResetBtn.setOnClickListener(null);
    viewResetBtn = null;
  }
}
