/*
 * Connects a SetGesturePasswordActivity to its inflated layout and sends reset-button clicks to
 * the activity's onClick through a debouncing listener. The constructor assigns each required
 * view, cast to the field's type, and keeps the reset button view so that unbind can detach its
 * listener after the activity's fields are nulled. unbind may run only once; a second call throws.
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

public class SetGesturePasswordActivity_ViewBinding implements Unbinder {
    private SetGesturePasswordActivity target;

    /**
     * Kept apart from the activity's mRestBtn field because unbind nulls that field and still
     * needs this view to remove the listener.
     */
    private View viewResetBtn;

    public SetGesturePasswordActivity_ViewBinding(final SetGesturePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mLockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lock_patter_indicator, "field 'mLockPatternIndicator'", LockPatternIndicator.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
        target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
        view = Utils.findRequiredView(source, R.id.reset_btn, "field 'mRestBtn' and method 'onClick'");
        target.mRestBtn = Utils.castView(view, R.id.reset_btn, "field 'mRestBtn'", Button.class);
        viewResetBtn = view;
        // The debouncing listener drops repeated taps that arrive in quick succession, so one
        // burst of taps on reset leads to a single onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SetGesturePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so any later call reaches the guard above.
        this.target = null;

        target.mToolbar = null;
        target.mScrollView = null;
        target.mLockPatternIndicator = null;
        target.mMessageText = null;
        target.mLockPatternView = null;
        target.mRestBtn = null;

        viewResetBtn.setOnClickListener(null);
        viewResetBtn = null;
    }
}
