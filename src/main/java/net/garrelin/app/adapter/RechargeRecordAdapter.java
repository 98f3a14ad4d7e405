/*
 * Shows recharge records as list rows with status, time, amount and a divider. getItemView
 * inflates or recycles a row and finds its ViewHolder through the view tag. It passes the record
 * with its position and the current count, so the holder can hide the divider under the last row.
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
import net.garrelin.app.rest.model.RechargeRecord;

public class RechargeRecordAdapter extends GenericListAdapter<RechargeRecord> {

	public RechargeRecordAdapter(Context context, List<RechargeRecord> list) {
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
			convertView = getInflater().inflate(R.layout.recharge_record_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = ViewHolder.fromView(convertView);
		}

		viewHolder.bindRechargeRecord(getItem(position), position, getCount());

		return convertView;
	}

	public static class ViewHolder {

		View rootView;

		@BindView(R.id.recharge_status_text)
		TextView mRechargeStatusText;
		@BindView(R.id.recharge_time_text)
		TextView mRechargeTimeText;
		@BindView(R.id.recharge_amount_text)
		TextView mRechargeAmountText;
		@BindView(R.id.devider_view)
		View mDeviderView;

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

		public void bindRechargeRecord(RechargeRecord record, int position, int count) {
			Resources resources = rootView.getContext().getResources();

			mRechargeStatusText.setText(record.getStatusString());
			// Status 4 gets one color and every other status the second. The color is set on each
			// bind, so a recycled row never keeps the previous record's color.
			mRechargeStatusText.setTextColor(record.status == 4 ? resources.getColor(R.color.color_ff3e8ce6) : resources.getColor(R.color.color_ffe94545));
			mRechargeTimeText.setText(DateFormat.format("yyyy-MM-dd kk:mm", record.createTime));
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			numberFormat.setMinimumFractionDigits(2);
			// Setting both the minimum and the maximum to two fixes the amount at two decimals. In
			// a comma-grouping locale, 1234 shows as 1,234.00 and 12.5 as 12.50.
			numberFormat.setMaximumFractionDigits(2);
			mRechargeAmountText.setText(numberFormat.format(record.amount));

			// Same last-row rule as the investment record list: with a count of 3, only position 2
			// hides its divider.
			mDeviderView.setVisibility(position == count - 1 ? View.INVISIBLE : View.VISIBLE);
		}
	}
}
