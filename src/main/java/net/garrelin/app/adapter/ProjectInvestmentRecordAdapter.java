/*
 * Lists the investment records of a project, one row each with investor name, amount and time.
 * getItemView reuses or inflates a row, recovers its ViewHolder from the view tag, and passes the
 * record along with its position and the adapter's count. The holder needs those two numbers to
 * hide the divider under the last row.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.ProjectInvestmentRecord;

public class ProjectInvestmentRecordAdapter extends GenericListAdapter<ProjectInvestmentRecord> {

    public ProjectInvestmentRecordAdapter(Context context, List<ProjectInvestmentRecord> list) {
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
            convertView = getInflater().inflate(R.layout.buy_record_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = ViewHolder.fromView(convertView);
        }

        // getCount is read on every call, so the last-row check follows the current list size.
        viewHolder.bindInvestmentRecord(getItem(position), position, getCount());

        return convertView;
    }

    public static class ViewHolder {

        View rootView;

        @BindView(R.id.username_text)
        TextView mUsernameText;
        @BindView(R.id.inv_succ_text)
        TextView mInvSuccText;
        @BindView(R.id.add_time_text)
        TextView mAddTimeText;
        @BindView(R.id.devider_view)
        View mDeviderView;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }

        /**
         * A view tagged with anything other than a ViewHolder gets a fresh holder, which then
         * replaces the tag.
         */
        public static ViewHolder fromView(View view) {
            Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                return (ViewHolder) tag;
            } else {
                return new ViewHolder(view);
            }
        }

        public void bindInvestmentRecord(ProjectInvestmentRecord record, int position, int count) {
            // Only the last row hides its divider. With 5 records, position 4 equals count - 1.
            // INVISIBLE keeps that row the same height as the others.
            mDeviderView.setVisibility(position == count - 1 ? View.INVISIBLE : View.VISIBLE);
            mUsernameText.setText(record.username);
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            // Shows at most two decimals. In a comma-grouping locale, 1500 shows as 1,500 and
            // 99.999 as 100, and the result goes into the R.string.yuan format.
            mInvSuccText.setText(rootView.getContext().getResources().getString(R.string.yuan,numberFormat.format(record.invSucc)));
            mAddTimeText.setText(DateFormat.format("yyyy-MM-dd\n kk:mm:ss", record.addTime));
        }
    }
}
