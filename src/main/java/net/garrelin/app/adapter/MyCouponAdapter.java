/*
 * Shows a user's coupons as list rows, using the row layout of the CouponType given at
 * construction. getItemView inflates that layout or reuses a recycled row, recovers the row's
 * ViewHolder through the view tag, and has it fill amount, unit, limits, source and expiry from
 * one Coupon. Some layouts carry a use-now view. Tapping it records an analytics event and opens
 * MainActivity with a navigation position extra.
 */
package net.garrelin.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.NumberFormat;
import java.util.List;

import net.garrelin.app.R;
import net.garrelin.app.entity.CouponType;
import net.garrelin.app.rest.model.Coupon;
import net.garrelin.app.ui.MainActivity;

public class MyCouponAdapter extends GenericListAdapter<Coupon> {

	/**
	 * Supplies the row layout through its resource field. Null means the list is shown as empty.
	 */
	private CouponType couponType;

	public MyCouponAdapter(Context context, CouponType type, List<Coupon> list) {
		super(context, list);
		couponType = type;
	}

	/**
	 * This makes sure we show empty view even when dataset is not null
	 */
	@Override
	public int getCount() {
		// With a null type the count is 0 whatever the list holds, so the list never asks
		// getItemView for a row. As a result, couponType.resource is only read when the type is
		// set.
		if (couponType != null) {
			return super.getCount();
		}
		return 0;
	}

	@Override
	protected void onReachEnd() {
		// Nothing happens
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// attachToRoot is false because the list attaches the row itself. The new holder tags
			// the view, so later reuse goes through fromView.
			convertView = getInflater().inflate(couponType.resource, parent, false);
			viewHolder = new ViewHolder(convertView);
		} else {
			viewHolder = ViewHolder.fromView(convertView);
		}

		// Every field is rebound on each call, because a recycled row still shows the previous
		// coupon's values.
		viewHolder.bindCoupon(getItem(position), couponType);
		return convertView;
	}

	public static class ViewHolder {

		View rootView;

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
		@BindView(R.id.source_text)
		TextView mSourceText;
		@BindView(R.id.expire_time_text)
		TextView mExpireTimeText;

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

		public void bindCoupon(Coupon coupon, CouponType couponType) {
			final Context context = rootView.getContext();
			Resources resources = context.getResources();
			// Shows up to two decimals and drops trailing zeros, grouped per the default locale.
			// In a comma-grouping locale, 1234.5 shows as 1,234.5 and 1234.567 as 1,234.57.
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(2);

			// The marker shows only for the R.layout.my_coupon_unused_list_item layout when
			// expiring equals 3. INVISIBLE rather than GONE keeps the row's layout the same in
			// both cases.
			mWillExpireImage.setVisibility(couponType != null && couponType.resource == R.layout.my_coupon_unused_list_item && coupon.expiring == 3 ? View.VISIBLE : View.INVISIBLE);
			mAmountText.setText(nf.format(coupon.amount));
			mUnitText.setText(coupon.couponUnit);
			mAmountLowerLimitText.setText(resources.getString(R.string.coupon_amount_lower_limit, nf.format(coupon.amountLowerLimit)));
			mDayLowerLimitText.setText(resources.getString(R.string.coupon_day_lower_limit, String.valueOf(coupon.dayLowerLimit)));
			mSourceText.setText(resources.getString(R.string.coupon_source, coupon.source));
			// A missing expiry date puts an empty argument into the format string instead of a
			// formatted date.
			mExpireTimeText.setText(resources.getString(R.string.coupon_expire_time, coupon.expireTime == null ? "" : DateFormat.format("yyyy-MM-dd", coupon.expireTime)));

			// Looked up directly rather than bound, since only some coupon layouts contain this
			// view. Null means the layout has none, and no listener is set.
			TextView useImmediateText = (TextView) rootView.findViewById(R.id.use_immediately_text);
			if (useImmediateText != null) {
				// A new listener is set on each bind, replacing the one from the row's previous
				// coupon. This keeps the logged couponId matched to the coupon shown.
				useImmediateText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        com.umeng.analytics.MobclickAgent.onEvent(context, "event_0070",String.valueOf(coupon.couponId));
						// NEW_TASK lets startActivity run from a Context that is not an Activity.
						// CLEAR_TOP brings an existing MainActivity forward and drops the
						// activities above it.
						Intent intent = new Intent(context, MainActivity.class).putExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				});
			}
		}
	}

}
