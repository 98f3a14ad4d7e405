/*
 * Connects a ProjectSoldOutAdapter.ViewHolder to the title, tag, rate, duration and status views
 * of one project row, then clears them on unbind. The holder fields it assigns must stay
 * non-private, because these direct assignments from another class depend on that.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import net.garrelin.app.R;

/**
 * Automatic Binding by Butter Knife for ProjectSoldOutAdapter$ViewHolder
 */

public class ProjectSoldOutAdapter$ViewHolder_ViewBinding
implements Unbinder {
    /**
     * Non-null from construction until unbind. Null marks the bindings as cleared.
     */
    private ProjectSoldOutAdapter.ViewHolder target;

    public ProjectSoldOutAdapter$ViewHolder_ViewBinding(ProjectSoldOutAdapter.ViewHolder target, View view) {
        this.target = target;
        // Each view is required. An absent id, or a view of another type, throws at once with the
        // field's name, instead of leaving a null that would fail later in bindProject.
        target.mProjectTitleText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.project_title_text, "field 'mProjectTitleText'", TextView.class);
        target.mProjectTagText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.project_tag_text, "field 'mProjectTagText'", TextView.class);
        target.mProjectUserInterestText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.project_user_interest_text, "field 'mProjectUserInterestText'", TextView.class);
        target.mProjectExtraInterestText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.project_extra_interest_text, "field 'mProjectExtraInterestText'", TextView.class);
        target.mProjectDurationText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.project_duration_text, "field 'mProjectDurationText'", TextView.class);
        target.mProjectPercentText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.project_percent_text, "field 'mProjectPercentText'", TextView.class);
    }

    @Override
    public void unbind() {
        ProjectSoldOutAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mProjectTitleText = null;
        target.mProjectTagText = null;
        target.mProjectUserInterestText = null;
        target.mProjectExtraInterestText = null;
        target.mProjectDurationText = null;
        target.mProjectPercentText = null;
    }
}
