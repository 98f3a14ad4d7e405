/*
 * Binds the toolbar and scroll view of InvestmentProcessingActivity from the given root view. It
 * sends debounced clicks on the recharge-record button to the activity's onClick. unbind clears
 * both fields and the listener, and throws if called a second time.
 */
package net.garrelin.app.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class InvestmentProcessingActivity_ViewBinding implements Unbinder {
    private InvestmentProcessingActivity target;

    /**
     * Kept so unbind can detach the click listener; the button has no field in the activity.
     */
    private View rechargeRecordButton;

    public InvestmentProcessingActivity_ViewBinding(final InvestmentProcessingActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.view_recharge_record_btn, "method 'onClick'");
        rechargeRecordButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View v
                         ) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        InvestmentProcessingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mScrollView = null;

        // Detaching the listener releases the anonymous listener's hold on the activity.
        rechargeRecordButton.setOnClickListener(null);
        rechargeRecordButton = null;
    }
}
