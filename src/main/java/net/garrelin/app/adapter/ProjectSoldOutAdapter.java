/*
 * Fills list rows for projects, using one fixed row layout. getItemView inflates or recycles a row
 * and hands the Project to its ViewHolder. The holder writes title, tag, combined rate, extra
 * rate, duration and a status label. The label comes from getStatusLabel, where the first matching
 * check in a fixed order decides the text.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.Project;

public class ProjectSoldOutAdapter extends GenericListAdapter<Project> {

    public ProjectSoldOutAdapter(Context context, List<Project> list) {
        super(context, list);
    }

    @Override
    protected void onReachEnd() {
        // Nothing happens
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.project_list_item_full_new, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = ViewHolder.fromView(convertView);
        }

        viewHolder.bindProject(getItem(position));

        return convertView;
    }

    public static class ViewHolder {

        View rootView;

        @BindView(R.id.project_title_text)
        TextView mProjectTitleText;
        @BindView(R.id.project_tag_text)
        TextView mProjectTagText;
        @BindView(R.id.project_user_interest_text)
        TextView mProjectUserInterestText;
        @BindView(R.id.project_extra_interest_text)
        TextView mProjectExtraInterestText;
        @BindView(R.id.project_duration_text)
        TextView mProjectDurationText;
        @BindView(R.id.project_percent_text)
        TextView mProjectPercentText;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            // Binding fills the annotated fields. Storing the holder as the tag lets fromView find
            // it when this row is recycled.
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }

        public static ViewHolder fromView(View view) {
            Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                return (ViewHolder) tag;
            } else {
                return new ViewHolder(view);
            }
        }

        public void bindProject(Project project) {
            Resources resources = rootView.getContext().getResources();
            mProjectTitleText.setText(project.title);
            mProjectTagText.setText(project.tag);
            // An empty or null tag hides the view, but INVISIBLE keeps its space so the
            // neighbouring views don't shift.
            mProjectTagText.setVisibility(TextUtils.isEmpty(project.tag) ? View.INVISIBLE : View.VISIBLE);
            // The shown rate is the sum of both rates, with two decimals and a percent sign. For
            // example, 8.5 and 1.2 give "9.70%".
            mProjectUserInterestText.setText(String.format("%.2f%%", project.userInterest + project.extraInterest));
            mProjectExtraInterestText.setText(resources.getString(R.string.project_extra_interest_text, project.extraInterest));
            // Unlike the tag view, a zero extra rate uses GONE, so this view stops taking up
            // space.
            mProjectExtraInterestText.setVisibility(project.extraInterest != 0 ? View.VISIBLE : View.GONE);
            // duration + "" turns the number into the string argument of R.string.day.
            mProjectDurationText.setText(resources.getString(R.string.day, project.duration + ""));
            mProjectPercentText.setText(getStatusLabel(project));
        }

        private String getStatusLabel(Project project) {
            // Starts empty, so a null project, or any status not matched below, returns an empty
            // label.
            String status = "";
            if (project == null) {
            } else if (project.status == 5) {
                status = "已还款";
            } else if (project.status == 3 || project.status == 4) {
                status = "已满标";
            } else if (project.currentSystemTime.getTime() < project.startTime.getTime()) {//预售
                status = "待售";
            } else if (project.status == 2) {
                status = "销售中";
            }
            return status;
        }

    }


}
