/*
 * Connects a MyCouponAdapter.ViewHolder to the views of one inflated coupon row, and later
 * disconnects it. The constructor looks up each required child by id and stores it in the matching
 * holder field. unbind clears the same fields so the holder no longer points at the row's views.
 * Each binding may be unbound only once; a second unbind throws.
 */
package net.garrelin.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import net.garrelin.app.R;

/**
 * Automatic Binding by Butter Knife for MyCouponAdapter$ViewHolder
 */

public class MyCouponAdapter$ViewHolder_ViewBinding
implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private MyCouponAdapter.ViewHolder target;

    public MyCouponAdapter$ViewHolder_ViewBinding(MyCouponAdapter.ViewHolder target, View view) {
        this.target = target;
        // Each lookup throws an exception naming the field if the id is missing from the row or
        // belongs to a view of another type. Any layout passed here must therefore contain all
        // seven ids.
        target.mWillExpireImage = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.will_expire_image, "field 'mWillExpireImage'", ImageView.class);
        target.mAmountText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.amount_text, "field 'mAmountText'", TextView.class);
        target.mUnitText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.unit_text, "field 'mUnitText'", TextView.class);
        target.mAmountLowerLimitText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.amount_lower_limit_text, "field 'mAmountLowerLimitText'", TextView.class);
        target.mDayLowerLimitText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.day_lower_limit_text, "field 'mDayLowerLimitText'", TextView.class);
        target.mSourceText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.source_text, "field 'mSourceText'", TextView.class);
        target.mExpireTimeText = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.expire_time_text, "field 'mExpireTimeText'", TextView.class);
    }


    @Override
    public void unbind() {
        MyCouponAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mWillExpireImage = null;
        target.mAmountText = null;
        target.mUnitText = null;
        target.mAmountLowerLimitText = null;
        target.mDayLowerLimitText = null;
        target.mSourceText = null;
        target.mExpireTimeText = null;
    }
}
