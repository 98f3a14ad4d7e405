/*
 * Adapts a list of Bill records into rows inflated from bill_list_item. getItemView reuses a
 * recycled row when one is given, gets its ViewHolder from the row's tag, and lets the holder fill
 * the row from the item. The item count is passed along so the last row can hide its divider.
 * Amounts and wallet totals are shown with exactly two decimals.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.Bill;

/**
 * 账单列表项目适配器
 */
public class BillAdapter extends GenericListAdapter<Bill> {

    public BillAdapter(Context context, List<Bill> result) {
        super(context, result);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, a new one is inflated, and the holder constructor stores itself as
        // the row's tag for later reuse.
        if (convertView == null) {
            LayoutInflater inflater = getInflater();
            convertView = inflater.inflate(R.layout.bill_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = ViewHolder.from(convertView);
        }

        Bill item = getItem(position);
        holder.bind(item, position, getCount());

        return convertView;
    }

    @Override
    protected void onReachEnd() {

    }

    public static class ViewHolder {
        View itemView;
        @BindView(R.id.title_text)
        TextView mTitleText;
        @BindView(R.id.value_text)
        TextView mValueText;
        @BindView(R.id.time_text)
        TextView mTimeText;
        @BindView(R.id.wallet_totle_text)
        TextView mWalletTotleText;
        @BindView(R.id.devider_view)
        View mDeviderView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public static ViewHolder from(View view) {
            final Object tag = view.getTag();
            if (tag instanceof ViewHolder) {
                return ((ViewHolder) tag);
            } else {
                return new ViewHolder(view);
            }
        }

        public void bind(Bill item, int position, int size) {
            Resources resources = itemView.getContext().getResources();
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMinimumFractionDigits(2);
            numberFormat.setMaximumFractionDigits(2);

            mTitleText.setText(item.title);

            double value = item.value;
            String valueText;
            // Positive amounts get a leading plus, and zero and negative ones are formatted as
            // they are. With two fixed decimals, 12.5 shows as +12.50, -3 as -3.00 and 0 as 0.00.
            if (value > 0.00 && !String.valueOf(value).startsWith("+")) {
                valueText = "+" + numberFormat.format(value);
            } else {
                valueText = numberFormat.format(value);
            }
            mValueText.setText(valueText);
            // Only positive amounts use the first color, and zero and negatives share the second.
            mValueText.setTextColor(value > 0.00 ? resources.getColor(R.color.color_ff3e8ce6) : resources.getColor(R.color.color_ff444444));

            mTimeText.setText(item.addTimeStr);
            mWalletTotleText.setText(resources.getString(R.string.bill_wallet_total, numberFormat.format(item.walletTotle)));

            // With five items, only position 4 hides its divider. INVISIBLE keeps the space the
            // divider takes in the layout.
            mDeviderView.setVisibility(position != size - 1 ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
