/*
 * Connects CloseGesturePasswordActivity's view fields and its one click handler to the views under
 * a given root view. The constructor finds each view by id, and the forget button gets a
 * debouncing listener that forwards to target.onClick. unbind clears the fields and detaches that
 * listener, and it may run only once.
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

import com.star.lockpattern.widget.LockPatternView;

import net.garrelin.app.R;

public class CloseGesturePasswordActivity_ViewBinding implements Unbinder {
  private CloseGesturePasswordActivity target;

  private View viewForgetGesturePasswordBtn;

  public CloseGesturePasswordActivity_ViewBinding(final CloseGesturePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type; the string names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
    target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
    view = Utils.findRequiredView(source, R.id.forget_gesture_password_btn, "field 'mForgetGesturePasswordBtn' and method 'onClick'");
    target.mForgetGesturePasswordBtn = Utils.castView(view, R.id.forget_gesture_password_btn, "field 'mForgetGesturePasswordBtn'", Button.class);
    viewForgetGesturePasswordBtn = view;
    // Rapid repeat clicks are dropped before reaching the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CloseGesturePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.mScrollView = null;
    target.mMessageText = null;
    target.mLockPatternView = null;
    target.mForgetGesturePasswordBtn = null;

    // The kept view is used here because the activity's button field was already set to null
    // above.
    viewForgetGesturePasswordBtn.setOnClickListener(null);
    viewForgetGesturePasswordBtn = null;
  }
}
