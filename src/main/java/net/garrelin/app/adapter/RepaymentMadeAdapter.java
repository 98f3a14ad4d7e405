/*
 * Shows a list of InvestDetail records as rows of a repayment-made investment list. getItemView
 * inflates a row layout or reuses a recycled one, finds its ViewHolder through the row's tag, and
 * has the holder fill the row from the item at that position. The holder keeps the row's views and
 * writes amounts with two decimals and times as year-month-day strings, placing each into a string
 * resource.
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

public class RepaymentMadeAdapter extends GenericListAdapter<InvestDetail> {

    public RepaymentMadeAdapter(Context context, List<InvestDetail> dataSourceList) {
        super(context, dataSourceList);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RepaymentMadeAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // Passing parent with false lets the row take layout params from the list without
            // being attached here; the list attaches the returned row itself.
            convertView = getInflater().inflate(R.layout.investment_record_repayment_made_list_item, parent, false);
            viewHolder = new RepaymentMadeAdapter.ViewHolder(convertView);
        } else {
            // A recycled row normally carries its holder in its tag, so the view lookups are not
            // repeated.
            viewHolder = RepaymentMadeAdapter.ViewHolder.fromView(convertView);
        }

        viewHolder.bind(getItem(position));

        return convertView;
    }

    @Override
    protected void onReachEnd() {

    }

    public static class ViewHolder {
        View itemView;

        @BindView(R.id.project_title_text)
        TextView mProjectTitleText;
        @BindView(R.id.inv_succ_text)
        TextView mInvSuccText;
        @BindView(R.id.wait_interest_text)
        TextView mWaitInterestText;
        @BindView(R.id.add_time_text)
        TextView mAddTimeText;
        @BindView(R.id.due_time_text)
        TextView mDueTimeText;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // Storing the holder in the row's tag is what lets fromView find it again when the row
            // is recycled.
            itemView.setTag(this);
        }

        public static RepaymentMadeAdapter.ViewHolder fromView(View itemView) {
            Object tag = itemView.getTag();
            if (tag instanceof RepaymentMadeAdapter.ViewHolder) {
                return (RepaymentMadeAdapter.ViewHolder) tag;
            } else {
                // If the tag is missing or holds something else, the views are looked up again and
                // the tag is replaced by the new holder.
                return new RepaymentMadeAdapter.ViewHolder(itemView);
            }
        }

        public void bind(InvestDetail investDetail) {
            Resources res = itemView.getContext().getResources();

            mProjectTitleText.setText(investDetail.projectTitle);

            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMinimumFractionDigits(2);
            // Fixing both minimum and maximum at 2 gives exactly two decimals: 1234.5 prints as
            // 1,234.50 under a locale that groups thousands with commas.
            nf.setMaximumFractionDigits(2);

            mInvSuccText.setText(res.getString(R.string.yuan, nf.format(investDetail.invSucc)));

            mWaitInterestText.setText(res.getString(R.string.yuan, nf.format(investDetail.waitInterest)));

            mAddTimeText.setText(res.getString(R.string.invest_add_time,
                    DateFormat.format("yyyy-MM-dd", investDetail.addTime)));

            mDueTimeText.setText(res.getString(R.string.invest_due_time,
                    DateFormat.format("yyyy-MM-dd", investDetail.dueTime)));
        }
    }
}
