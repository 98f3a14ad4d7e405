/*
 * Looks up the five TextViews of a repayment-made row by id and stores them in the matching fields
 * of a RepaymentMadeAdapter.ViewHolder, then clears them on unbind. All lookups run in the
 * constructor, so the holder's fields are usable as soon as it returns; unbind may run only once
 * per binding.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class RepaymentMadeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; unbind sets this to null, which marks the binding as cleared.
     */
    private RepaymentMadeAdapter.ViewHolder target;

    public RepaymentMadeAdapter$ViewHolder_ViewBinding(RepaymentMadeAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or its view is not a TextView; the quoted field
        // name only appears in that error message.
        target.mProjectTitleText = Utils.findRequiredViewAsType(source, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
        target.mInvSuccText = Utils.findRequiredViewAsType(source, R.id.inv_succ_text, "field 'mInvSuccText'", TextView.class);
        target.mWaitInterestText = Utils.findRequiredViewAsType(source, R.id.wait_interest_text, "field 'mWaitInterestText'", TextView.class);
        target.mAddTimeText = Utils.findRequiredViewAsType(source, R.id.add_time_text, "field 'mAddTimeText'", TextView.class);
        target.mDueTimeText = Utils.findRequiredViewAsType(source, R.id.due_time_text, "field 'mDueTimeText'", TextView.class);
    }

    @Override
    public void unbind() {
        RepaymentMadeAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mProjectTitleText = null;
            target.mInvSuccText = null;
            target.mWaitInterestText = null;
            target.mAddTimeText = null;
            target.mDueTimeText = null;
        }
    }
}
