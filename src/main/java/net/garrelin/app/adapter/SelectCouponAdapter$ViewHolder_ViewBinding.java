/*
 * Binds the nine views of a coupon selection row to the fields of a SelectCouponAdapter.ViewHolder
 * and releases them on unbind. All lookups run in the constructor against the given source view,
 * so the holder's fields are set before it returns; unbind nulls each of them and may be called
 * only once.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.garrelin.app.R;

public class SelectCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectCouponAdapter.ViewHolder target;

    public SelectCouponAdapter$ViewHolder_ViewBinding(SelectCouponAdapter.ViewHolder target, View source) {
        this.target = target;

        // The left frame is taken as a plain View with no type check, as only its background is
        // changed; every other lookup also checks the view's class and throws on a mismatch.
        target.mCouponLeftFrame = Utils.findRequiredView(source, R.id.coupon_left_frame, "field 'mCouponLeftFrame'");
        target.mWillExpireImage = Utils.findRequiredViewAsType(source, R.id.will_expire_image, "field 'mWillExpireImage'", ImageView.class);
        target.mAmountText = Utils.findRequiredViewAsType(source, R.id.amount_text, "field 'mAmountText'", TextView.class);
        target.mUnitText = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'mUnitText'", TextView.class);
        target.mAmountLowerLimitText = Utils.findRequiredViewAsType(source, R.id.amount_lower_limit_text, "field 'mAmountLowerLimitText'", TextView.class);
        target.mDayLowerLimitText = Utils.findRequiredViewAsType(source, R.id.day_lower_limit_text, "field 'mDayLowerLimitText'", TextView.class);
        target.mReasonText = Utils.findRequiredViewAsType(source, R.id.reason_text, "field 'mReasonText'", TextView.class);
        target.mExpireTimeText = Utils.findRequiredViewAsType(source, R.id.expire_time_text, "field 'mExpireTimeText'", TextView.class);
        target.mSelectChk = Utils.findRequiredViewAsType(source, R.id.select_chk, "field 'mSelectChk'", CheckBox.class);
    }

    @Override
    public void unbind() {
        SelectCouponAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks the binding as used before the fields are released.
            this.target = null;
            target.mCouponLeftFrame = null;
            target.mWillExpireImage = null;
            target.mAmountText = null;
            target.mUnitText = null;
            target.mAmountLowerLimitText = null;
            target.mDayLowerLimitText = null;
            target.mReasonText = null;
            target.mExpireTimeText = null;
            target.mSelectChk = null;
        }
    }
}
