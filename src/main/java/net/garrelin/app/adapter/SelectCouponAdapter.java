/*
 * Lists Coupon records as selectable rows, drawing those whose canUse is not 1 in grey with the
 * checkbox hidden. getItemView inflates or reuses a row, gets its ViewHolder from the row's tag
 * and calls bind with the coupon at that position. bind sets every view on each call, including
 * visibility and colours, so a recycled row keeps nothing from the coupon it showed before. The
 * canUse value decides the frame background, the text colours and whether the reason and the
 * checkbox show.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.rest.model.Coupon;

public class SelectCouponAdapter extends GenericListAdapter<Coupon> {

    public SelectCouponAdapter(Context context, List<Coupon> dataSourceList) {
        super(context, dataSourceList);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        SelectCouponAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without attaching to parent; the list attaches the returned row.
            convertView = getInflater().inflate(R.layout.select_coupon_list_item, parent, false);
            viewHolder = new SelectCouponAdapter.ViewHolder(convertView);
        } else {
            viewHolder = SelectCouponAdapter.ViewHolder.fromView(convertView);
        }

        viewHolder.bind(getItem(position));

        return convertView;
    }

    @Override
    protected void onReachEnd() {

    }

    public static class ViewHolder {
        View itemView;

        @BindView(R.id.coupon_left_frame)
        View mCouponLeftFrame;
        @BindView(R.id.will_expire_image)
        ImageView mWillExpireImage;
        @BindView(R.id.amount_text)
        TextView mAmountText;
        @BindView(R.id.unit_text)
        TextView mUnitText;
        @BindView(R.id.amount_lower_limit_text)
        TextView mAmountLowerLimitText;
        @BindView(R.id.day_lower_limit_text)
        TextView mDayLowerLimitText;
        @BindView(R.id.reason_text)
        TextView mReasonText;
        @BindView(R.id.expire_time_text)
        TextView mExpireTimeText;
        @BindView(R.id.select_chk)
        CheckBox mSelectChk;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }

        public static SelectCouponAdapter.ViewHolder fromView(View itemView) {
            Object tag = itemView.getTag();
            if (tag instanceof SelectCouponAdapter.ViewHolder) {
                return (SelectCouponAdapter.ViewHolder) tag;
            } else {
                // Falls back to a fresh holder when the tag holds no holder, which also replaces
                // the tag.
                return new SelectCouponAdapter.ViewHolder(itemView);
            }
        }

        public void bind(Coupon coupon) {
            Resources res = itemView.getContext().getResources();
            NumberFormat nf = NumberFormat.getNumberInstance();
            // Only a maximum is set, so trailing zeros drop: an amount of 100 prints as 100 and
            // 12.5 as 12.5.
            nf.setMaximumFractionDigits(2);

            // Only canUse equal to 1 gives the red frame; any other value, including 0, gives
            // grey.
            mCouponLeftFrame.setBackgroundResource(coupon.canUse == 1 ? R.drawable.coupon_left_red : R.drawable.coupon_left_grey);

            // INVISIBLE rather than GONE keeps the image's space, so the layout does not shift
            // between rows.
            mWillExpireImage.setVisibility(coupon.expiring == 3 ? View.VISIBLE : View.INVISIBLE);

            mAmountText.setText(nf.format(coupon.amount));

            mUnitText.setText(coupon.couponUnit);

            mAmountLowerLimitText.setText(res.getString(R.string.coupon_amount_lower_limit, nf.format(coupon.amountLowerLimit)));
            mAmountLowerLimitText.setTextColor(coupon.canUse == 1 ? res.getColor(R.color.color_ff666666) : res.getColor(R.color.color_ffcccccc));

            mDayLowerLimitText.setText(res.getString(R.string.coupon_day_lower_limit, String.valueOf(coupon.dayLowerLimit)));
            mDayLowerLimitText.setTextColor(coupon.canUse == 1 ? res.getColor(R.color.color_ff666666) : res.getColor(R.color.color_ffcccccc));

            mReasonText.setText(res.getString(R.string.coupon_can_not_use_reason, coupon.remark));
            // The reason text is always filled but shown only when canUse is not 1.
            mReasonText.setVisibility(coupon.canUse == 1 ? View.INVISIBLE : View.VISIBLE);

            // A null expireTime fills the placeholder with an empty string rather than a formatted
            // date.
            mExpireTimeText.setText(res.getString(R.string.coupon_expire_time, coupon.expireTime == null ? "" : DateFormat.format("yyyy-MM-dd", coupon.expireTime)));
            mExpireTimeText.setTextColor(coupon.canUse == 1 ? res.getColor(R.color.color_ff999999) : res.getColor(R.color.color_ffcccccc));

            // The checkbox hides when canUse is not 1 but still occupies its space.
            mSelectChk.setVisibility(coupon.canUse == 1 ? View.VISIBLE : View.INVISIBLE);
        }

    }
}
