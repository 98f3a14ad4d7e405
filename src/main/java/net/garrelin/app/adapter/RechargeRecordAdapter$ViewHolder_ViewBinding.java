/*
 * Connects a RechargeRecordAdapter.ViewHolder to the status, time, amount and divider views of one
 * recharge row. unbind clears them again and may run only once per binding.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.garrelin.app.R;

/**
 * Automatic Binding by Butter Knife for RechargeRecordAdapter$ViewHolder
 */

public class RechargeRecordAdapter$ViewHolder_ViewBinding
implements Unbinder {
    private RechargeRecordAdapter.ViewHolder target;

    public RechargeRecordAdapter$ViewHolder_ViewBinding(RechargeRecordAdapter.ViewHolder target, View view) {
        this.target = target;
        target.mRechargeStatusText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.recharge_status_text, "field 'mRechargeStatusText'", TextView.class);
        target.mRechargeTimeText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.recharge_time_text, "field 'mRechargeTimeText'", TextView.class);
        target.mRechargeAmountText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.recharge_amount_text, "field 'mRechargeAmountText'", TextView.class);
        // findRequiredView skips the type check, because the divider is only used as a plain View.
        target.mDeviderView = butterknife.internal.Utils.findRequiredView(view, R.id.devider_view, "field 'mDeviderView'");
    }

    @Override
    public void unbind() {
        RechargeRecordAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields means a second unbind throws instead of clearing again.
        this.target = null;
        target.mRechargeStatusText = null;
        target.mRechargeTimeText = null;
        target.mRechargeAmountText = null;
        target.mDeviderView = null;
    }
}
