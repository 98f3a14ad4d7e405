/*
 * Shows a list of withdrawal records, each with a status header, a formatted amount and a
 * collapsible three-step progress panel. getView reuses rows through a ViewHolder stored in the
 * row's tag. ViewHolder.bind works out the step reached from which timestamps of the record's
 * process are set. It then resets every text, image and divider it touches, so recycled rows carry
 * no stale state. Expansion is kept in a boolean array that the adapter owns and shares with every
 * bound row; a tap opens one row, closes all others and asks the list to redraw.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.WithdrawalDetail;
import net.garrelin.app.rest.model.WithdrawalProcess;

public class WithdrawRecordAdapter extends BaseAdapter {

    private Context context;
    private List<WithdrawalDetail> withdrawals;
    /**
     * One flag per withdrawal, index-aligned with withdrawals. It is resized only in
     * setWithdrawals, so the list must be replaced through that method rather than changed in
     * place.
     */
    private boolean[] expandedFlags;

    public WithdrawRecordAdapter(Context context, List<WithdrawalDetail> withdrawals) {
        this.context = context;
        setWithdrawals(withdrawals);
    }

    public void setWithdrawals(List<WithdrawalDetail> withdrawals) {
        this.withdrawals = withdrawals;
        // Sized after the assignment so that getCount reports the new list. A null list yields a
        // zero-length array, and every row starts collapsed.
        expandedFlags = new boolean[getCount()];
        Arrays.fill(expandedFlags, false);
        notifyDataSetChanged();
    }

    public List<WithdrawalDetail> getWithdrawals() {
        return withdrawals;
    }

    @Override
    public int getCount() {
        return withdrawals == null ? 0 : withdrawals.size();
    }

    @Override
    public Object getItem(int position) {
        // Reached only for positions below getCount, so a null list, whose count is 0, never gets
        // here.
        return withdrawals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is created and stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.withdraw_record_list_item, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // Recycled rows normally carry their holder in the tag; from builds a new one only if
            // the tag holds something else.
            holder = ViewHolder.from(convertView);
        }
        // Passes the adapter's own expandedFlags array, not a copy, so clicks in any row update
        // the state read by every other row.
        holder.bind((WithdrawalDetail) getItem(position), expandedFlags, position, getCount());
        return convertView;
    }


    public static class ViewHolder {

        /**
         * The row root; bind reads its context for resources and its parent to reach the ListView.
         */
        View rootView;

        @BindView(R.id.click_to_expand_or_collapse_layout)
        View mClickToExpandOrCollapseLayout;
        @BindView(R.id.withdraw_status_text)
        TextView mWithdrawStatusText;
        @BindView(R.id.withdraw_time_text)
        TextView mWithdrawTimeText;
        @BindView(R.id.withdraw_amount_text)
        TextView mWithdrawAmountText;
        @BindView(R.id.expand_collapse_image)
        ImageView mExpandCollapseImage;
        @BindView(R.id.withdraw_detail_layout)
        View mWithdrawDetailLayout;
        @BindView(R.id.apply_for_withdrawing_text)
        TextView mApplyForWithdrawingText;
        @BindView(R.id.apply_for_withdrawing_progress_image)
        ImageView mApplyForWithdrawingProgressImage;
        @BindView(R.id.apply_for_withdrawing_time_text)
        TextView mApplyForWithdrawingTimeText;
        @BindView(R.id.apply_success_text)
        TextView mApplySuccessText;
        @BindView(R.id.apply_success_progress_image)
        ImageView mApplySuccessProgressImage;
        @BindView(R.id.apply_success_time_text)
        TextView mApplySuccessTimeText;
        @BindView(R.id.withdraw_result_text)
        TextView mWithdrawResultText;
        @BindView(R.id.withdraw_result_progress_image)
        ImageView mWithdrawResultProgressImage;
        @BindView(R.id.withdraw_result_time_text)
        TextView mWithdrawResulTimeText;
        @BindView(R.id.devider_view)
        View mDeviderView;
        @BindView(R.id.devider_1_view)
        View mDevider1View;
        @BindView(R.id.devider_2_view)
        View mDevider2View;
        @BindView(R.id.devider_3_view)
        View mDevider3View;
        @BindView(R.id.devider_4_view)
        View mDevider4View;
        @BindView(R.id.devider_5_view)
        View mDevider5View;
        @BindView(R.id.devider_6_view)
        View mDevider6View;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            // Fills the @BindView fields through the matching ViewBinding class. The tag is set
            // afterwards so that from can find this holder on reuse.
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }

        public static ViewHolder from(View view) {
            Object tag = view.getTag();
            return tag instanceof ViewHolder ? (ViewHolder) tag : new ViewHolder(view);
        }

        public void bind(WithdrawalDetail withdrawal,
                final boolean[] expanded, final int position, int count) {
            Resources res = rootView.getContext().getResources();
            // process must be non-null; bind reads it unconditionally.
            WithdrawalProcess process = withdrawal.process;

            // sucTime is checked first, so a record with both sucTime and transTime is step 2, one
            // with only transTime is step 1, and one with neither stays at 0.
            byte pos = 0; //等待第三方支付处理
            if (process.sucTime != null) {
                pos = 2; // 第三方支付处理成功
            } else if (process.transTime != null) {
                pos = 1; // 第三方支付处理中
            }

            // The header time follows the step: applyTime at step 0, transTime at step 1 and
            // sucTime at step 2.
            if (pos == 0) {//等待第三方支付处理
                mWithdrawStatusText.setText("等待第三方支付处理");
                mWithdrawStatusText.setTextColor(res.getColor(R.color.color_ff3e8ce6));
                mWithdrawTimeText.setText(DateFormat.format("yyyy-MM-dd kk:mm", process.applyTime));
            } else if (pos == 1) {//第三方支付处理中
                mWithdrawStatusText.setText("支付处理中");
                mWithdrawStatusText.setTextColor(res.getColor(R.color.color_ff3e8ce6));
                mWithdrawTimeText.setText(DateFormat.format("yyyy-MM-dd kk:mm", process.transTime));
            } else if (pos == 2) { //第三方支付处理成功
                mWithdrawStatusText.setText("提现成功");
                mWithdrawStatusText.setTextColor(res.getColor(R.color.color_ff444444));
                mWithdrawTimeText.setText(DateFormat.format("yyyy-MM-dd kk:mm", process.sucTime));
            }

            // Exactly two decimals with locale grouping: 1234.5 becomes 1,234.50 in a locale that
            // groups with commas and uses a point for decimals.
            NumberFormat format = NumberFormat.getNumberInstance();
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
            //提现的钱数
            mWithdrawAmountText.setText(format.format(withdrawal.value));

            // Each branch sets the text state, visibility, image selection and divider colours of
            // all three steps, because a recycled row may still show another record's step.
            if (pos == 0) { //等待第三方支付处理
                mApplyForWithdrawingText.setText("申请提现");
                mApplyForWithdrawingText.setEnabled(true);
                mApplyForWithdrawingText.setVisibility(View.VISIBLE);
                mApplyForWithdrawingProgressImage.setSelected(true);
                // Dividers 1 to 3 take #d8e8fa at every step. Dividers 4 to 6 stay #ececec until
                // step 2 switches them to #d8e8fa as well.
                mDevider1View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mApplyForWithdrawingTimeText.setText(DateFormat.format("yyyy-MM-dd", process.applyTime));
                mApplyForWithdrawingTimeText.setVisibility(View.VISIBLE);
                mDevider2View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mDevider3View.setBackgroundColor(Color.parseColor("#d8e8fa"));

                mApplySuccessText.setText("等待第三方支付处理");//等待第三方支付处理
                mApplySuccessText.setEnabled(true);
                mApplySuccessText.setVisibility(View.VISIBLE);
                mApplySuccessProgressImage.setSelected(true);
                mDevider4View.setBackgroundColor(Color.parseColor("#ececec"));
                mApplySuccessTimeText.setText(DateFormat.format("yyyy-MM-dd", process.applyTime));
                mApplySuccessTimeText.setVisibility(View.VISIBLE);
                mDevider5View.setBackgroundColor(Color.parseColor("#ececec"));
                // At steps 0 and 1, the result step's texts are hidden with INVISIBLE rather than
                // GONE, so they keep their space in the layout.
                mWithdrawResultText.setVisibility(View.INVISIBLE);
                mDevider6View.setBackgroundColor(Color.parseColor("#ececec"));
                mWithdrawResultProgressImage.setSelected(false);
                mWithdrawResulTimeText.setVisibility(View.INVISIBLE);
            } else if (pos == 1) { //第三方支付处理中
                mApplyForWithdrawingText.setText("申请提现");
                mApplyForWithdrawingText.setEnabled(true);
                mApplyForWithdrawingText.setVisibility(View.VISIBLE);
                mApplyForWithdrawingProgressImage.setSelected(true);
                mDevider1View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mApplyForWithdrawingTimeText.setText(DateFormat.format("yyyy-MM-dd", process.applyTime));
                mApplyForWithdrawingTimeText.setVisibility(View.VISIBLE);
                mDevider2View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mDevider3View.setBackgroundColor(Color.parseColor("#d8e8fa"));

                mApplySuccessText.setText("第三方支付处理中");
                mApplySuccessText.setEnabled(true);
                mApplySuccessText.setVisibility(View.VISIBLE);
                mApplySuccessProgressImage.setSelected(true);
                mDevider4View.setBackgroundColor(Color.parseColor("#ececec"));
                mApplySuccessTimeText.setText(DateFormat.format("yyyy-MM-dd", process.transTime));
                mApplySuccessTimeText.setVisibility(View.VISIBLE);
                mDevider5View.setBackgroundColor(Color.parseColor("#ececec"));
                mWithdrawResultText.setVisibility(View.INVISIBLE);
                mDevider6View.setBackgroundColor(Color.parseColor("#ececec"));
                mWithdrawResultProgressImage.setSelected(false);
                mWithdrawResulTimeText.setVisibility(View.INVISIBLE);
            } else if (pos == 2) {//第三方支付处理成功
                mApplyForWithdrawingText.setText("申请提现");
                mApplyForWithdrawingText.setEnabled(true);
                mApplyForWithdrawingText.setVisibility(View.VISIBLE);
                mApplyForWithdrawingProgressImage.setSelected(true);
                mDevider1View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mApplyForWithdrawingTimeText.setText(DateFormat.format("yyyy-MM-dd", process.applyTime));
                mApplyForWithdrawingTimeText.setVisibility(View.VISIBLE);
                mDevider2View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mDevider3View.setBackgroundColor(Color.parseColor("#d8e8fa"));

                mApplySuccessText.setText("第三方支付处理完成");
                mApplySuccessText.setEnabled(true);
                mApplySuccessText.setVisibility(View.VISIBLE);
                mApplySuccessProgressImage.setSelected(true);
                mDevider4View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mApplySuccessTimeText.setText(DateFormat.format("yyyy-MM-dd", process.transTime));
                mApplySuccessTimeText.setVisibility(View.VISIBLE);
                mDevider5View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mWithdrawResultText.setText("提现成功");
                mWithdrawResultText.setEnabled(true);
                mWithdrawResultText.setVisibility(View.VISIBLE);
                mDevider6View.setBackgroundColor(Color.parseColor("#d8e8fa"));
                mWithdrawResultProgressImage.setSelected(true);
                mWithdrawResulTimeText.setText(DateFormat.format("yyyy-MM-dd", process.sucTime));
                mWithdrawResulTimeText.setVisibility(View.VISIBLE);
            }

            // An expanded row turns the arrow by -180 degrees and shows the detail panel. A
            // collapsed row resets the rotation to 0 and removes the panel with GONE.
            mExpandCollapseImage.setRotation(expanded[position] ? -180f : 0f);
            mWithdrawDetailLayout.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);

            // A new listener is set on every bind so that it captures this row's current position,
            // replacing the one left from the row's previous record.
            mClickToExpandOrCollapseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换被点击项的展开状态，收起其他项
                    for (int i = 0, N = expanded.length; i < N; i++) {
                        // With flags [false, true, false], a tap on position 0 gives [true, false,
                        // false]. Tapping an open row closes it and leaves all flags false.
                        if (i == position) {
                            expanded[i] = !expanded[i];
                        } else {
                            expanded[i] = false;
                        }
                    }
                    // Assumes the row's direct parent is the ListView, and that the ListView wraps
                    // this adapter in a HeaderViewListAdapter, as it does when headers or footers
                    // are added. Otherwise these casts throw ClassCastException.
                    ListView listView = (ListView) rootView.getParent();
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
                    ((BaseAdapter) adapter.getWrappedAdapter()).notifyDataSetChanged();
                }
            });

            // Hides the bottom divider on the last row only: with 5 records, position 4 is
            // INVISIBLE and positions 0 to 3 are VISIBLE.
            mDeviderView.setVisibility(position == count - 1 ? View.INVISIBLE : View.VISIBLE);
        }

    }

}
