/*
 * Lists investment details that are waiting for repayment, one row per InvestDetail. getItemView
 * inflates a fixed layout or reuses a recycled row, then recovers its ViewHolder from the view
 * tag. bindDetail then writes the title, due day, amounts and dates into it. All row text comes
 * from the detail plus string resources, and every field is rewritten on each bind.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.InvestDetail;

public class RepaymentDueAdapter extends GenericListAdapter<InvestDetail> {

    public RepaymentDueAdapter(Context context, List<InvestDetail> list) {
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
            convertView = getInflater().inflate(R.layout.investment_record_repayment_due_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = ViewHolder.fromView(convertView);
        }

        // Unlike the recharge and investment record lists, no position or count is passed, because
        // this holder has no divider to hide.
        viewHolder.bindDetail(getItem(position));

        return convertView;
    }

    public static class ViewHolder {

        View rootView;

        @BindView(R.id.project_title_text)
        TextView mProjectTitleText;
        @BindView(R.id.due_day_text)
        TextView mDueDayText;
        @BindView(R.id.inv_succ_text)
        TextView mInvSuccText;
        @BindView(R.id.wait_interest_text)
        TextView mWaitInterestText;
        @BindView(R.id.add_time_text)
        TextView mAddTimeText;
        @BindView(R.id.due_time_text)
        TextView mDueTimeText;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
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

        public void bindDetail(InvestDetail detail) {
            Resources resources = rootView.getContext().getResources();

            mProjectTitleText.setText(detail.projectTitle);
            // dueDay + "" converts the value into the string argument of the format.
            mDueDayText.setText(resources.getString(R.string.invest_due_day, detail.dueDay + ""));
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            // Amounts always show exactly two decimals, and the same formatter serves both
            // amounts. In a comma-grouping locale, 5000 becomes 5,000.00 and 12.5 becomes 12.50.
            numberFormat.setMaximumFractionDigits(2);

            mInvSuccText.setText(resources.getString(R.string.yuan, numberFormat.format(detail.invSucc)));
            mWaitInterestText.setText(resources.getString(R.string.yuan, numberFormat.format(detail.waitInterest)));
            // Both dates drop the time of day, and the formatted text is placed into its string
            // resource.
            mAddTimeText.setText(resources.getString(R.string.invest_add_time, DateFormat.format("yyyy-MM-dd", detail.addTime)));
            mDueTimeText.setText(resources.getString(R.string.invest_due_time, DateFormat.format("yyyy-MM-dd", detail.dueTime)));
        }
    }
}
