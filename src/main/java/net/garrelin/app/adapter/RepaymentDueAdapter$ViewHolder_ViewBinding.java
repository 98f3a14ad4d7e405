/*
 * Connects a RepaymentDueAdapter.ViewHolder to the six text views of one repayment row: title, due
 * day, invested amount, pending interest, add time and due time. The constructor assigns them.
 * unbind sets each one back to null and can run only once.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.garrelin.app.R;

/**
 * Automatic Binding by Butter Knife for RepaymentDueAdapter$ViewHolder
 */

public class RepaymentDueAdapter$ViewHolder_ViewBinding
implements Unbinder {
    private RepaymentDueAdapter.ViewHolder target;

    public RepaymentDueAdapter$ViewHolder_ViewBinding(RepaymentDueAdapter.ViewHolder target, View view) {
        this.target = target;
        // Every lookup is required. An id missing from the inflated layout throws an exception
        // naming the field before the holder is ever used.
        target.mProjectTitleText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
        target.mDueDayText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.due_day_text, "field 'mDueDayText'", TextView.class);
        target.mInvSuccText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.inv_succ_text, "field 'mInvSuccText'", TextView.class);
        target.mWaitInterestText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.wait_interest_text, "field 'mWaitInterestText'", TextView.class);
        target.mAddTimeText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.add_time_text, "field 'mAddTimeText'", TextView.class);
        target.mDueTimeText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.due_time_text, "field 'mDueTimeText'", TextView.class);
    }

    @Override
    public void unbind() {
        RepaymentDueAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind reaches the exception above.
        this.target = null;
        target.mProjectTitleText = null;
        target.mDueDayText = null;
        target.mInvSuccText = null;
        target.mWaitInterestText = null;
        target.mAddTimeText = null;
        target.mDueTimeText = null;
    }
}
