/*
 * The constructor finds each required view in source, assigns it to the activity's package-level
 * fields and hooks both buttons to the activity. It must run after the activity's layout is in
 * place, because each lookup fails if its id is missing or has the wrong type.
 */
package net.garrelin.app.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.lockpattern.widget.LockPatternView;

import net.garrelin.app.R;

/**
 * Binds the activity's four views and routes both buttons to its onClick. unbind() undoes the
 * binding.
 */
public class GesturePasswordUnlockActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind then finds null and throws.
     */
    private GesturePasswordUnlockActivity target;

    /**
     * The buttons are kept only so unbind can detach their listeners.
     */
    private View loginByOtherWayButton;
    private View forgetGesturePasswordButton;

    public GesturePasswordUnlockActivity_ViewBinding(final GesturePasswordUnlockActivity target, View source) {
        this.target = target;

        // The quoted description names the field in the error raised when the view is missing or
        // of another type.
        target.mScrollView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mMobileText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mobile_text, "field 'mMobileText'", TextView.class);
        target.mMessageText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
        target.mLockPatternView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
        loginByOtherWayButton = butterknife.internal.Utils.findRequiredView(source, R.id.login_by_other_way_btn, "method 'onClick'");
        // The debouncing wrapper drops a click that comes in right behind another, so a quick
        // double tap does not open the dialog or start relogin twice.
        loginByOtherWayButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        forgetGesturePasswordButton = butterknife.internal.Utils.findRequiredView(source, R.id.forget_gesture_password_btn, "method 'onClick'");
        forgetGesturePasswordButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GesturePasswordUnlockActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call fails fast.
        this.target = null;
        target.mScrollView = null;
        target.mMobileText = null;
        target.mMessageText = null;
        target.mLockPatternView = null;
        // Detaching the listeners stops the buttons from calling into the finished activity.
        loginByOtherWayButton.setOnClickListener(null);
        loginByOtherWayButton = null;
        forgetGesturePasswordButton.setOnClickListener(null);
        forgetGesturePasswordButton = null;
    }
}
