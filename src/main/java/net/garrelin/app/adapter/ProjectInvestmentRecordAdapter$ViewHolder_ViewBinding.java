/*
 * Connects a ProjectInvestmentRecordAdapter.ViewHolder to the username, amount, time and divider
 * views of one record row, and clears those fields again on unbind. The divider is looked up as a
 * plain View because the holder only changes its visibility.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.garrelin.app.R;

/**
 * Automatic Binding by Butter Knife for ProjectInvestmentRecordAdapter$ViewHolder
 */

public class ProjectInvestmentRecordAdapter$ViewHolder_ViewBinding
implements Unbinder {
    private ProjectInvestmentRecordAdapter.ViewHolder target;

    public ProjectInvestmentRecordAdapter$ViewHolder_ViewBinding(ProjectInvestmentRecordAdapter.ViewHolder target, View view) {
        this.target = target;
        // A missing id, or a view of another type, throws here with an exception naming the field.
        target.mUsernameText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.username_text, "field 'mUsernameText'", TextView.class);
        target.mInvSuccText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.inv_succ_text, "field 'mInvSuccText'", TextView.class);
        target.mAddTimeText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.add_time_text, "field 'mAddTimeText'", TextView.class);
        target.mDeviderView = butterknife.internal.Utils.findRequiredView(view, R.id.devider_view, "field 'mDeviderView'");
    }


    @Override
    public void unbind() {
        ProjectInvestmentRecordAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind on this object throw.
        this.target = null;
        target.mUsernameText = null;
        target.mInvSuccText = null;
        target.mAddTimeText = null;
        target.mDeviderView = null;
    }
}
