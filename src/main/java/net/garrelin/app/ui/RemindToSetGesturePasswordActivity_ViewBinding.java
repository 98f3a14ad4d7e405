/*
 * Connects a RemindToSetGesturePasswordActivity to its inflated layout and routes clicks on the
 * later and reset buttons to the activity's single onClick method. The constructor looks up each
 * required view by id under the source view, casts it to the field's type and assigns it to the
 * activity. It also keeps the two button views so that unbind can detach their listeners. unbind
 * nulls the injected fields and may run once per binding; a second call throws.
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

public class RemindToSetGesturePasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is what marks the bindings as cleared.
     */
    private RemindToSetGesturePasswordActivity target;

    /**
     * Kept separately because unbind nulls the activity's button fields and still needs these
     * views to remove their click listeners.
     */
    private View viewLaterBtn;
    private View viewResetBtn;

    public RemindToSetGesturePasswordActivity_ViewBinding(final RemindToSetGesturePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mLockPatternIndicator = Utils.findRequiredViewAsType(source, R.id.lock_patter_indicator, "field 'mLockPatternIndicator'", LockPatternIndicator.class);
        target.mMessageText = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageText'", TextView.class);
        target.mLockPatternView = Utils.findRequiredViewAsType(source, R.id.lock_pattern_view, "field 'mLockPatternView'", LockPatternView.class);
        view = Utils.findRequiredView(source, R.id.later_btn, "field 'mLaterBtn' and method 'onClick'");
        target.mLaterBtn = Utils.castView(view, R.id.later_btn, "field 'mLaterBtn'", Button.class);
        viewLaterBtn = view;
        // Both buttons share target.onClick, so that method must tell them apart by view id; the
        // debouncing listener drops repeated taps that arrive in quick succession.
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
        RemindToSetGesturePasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so any later call reaches the guard above and does not
        // null the fields again.
        this.target = null;

        target.mToolbar = null;
        target.mScrollView = null;
        target.mLockPatternIndicator = null;
        target.mMessageText = null;
        target.mLockPatternView = null;
        target.mLaterBtn = null;
        target.mRestBtn = null;

        viewLaterBtn.setOnClickListener(null);
        viewLaterBtn = null;
        viewResetBtn.setOnClickListener(null);
        viewResetBtn = null;
    }
}
