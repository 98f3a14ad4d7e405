/*
 * Lists the three coupon states, each holding the layout resource id for its list row.
 */
package net.garrelin.app.entity;

import net.garrelin.app.R;

public enum CouponType {
    UNUSED(R.layout.my_coupon_unused_list_item),
    USED(R.layout.my_coupon_used_list_item),
    EXPIRED(R.layout.my_coupon_expired_list_item);
    public int resource;

    CouponType(int resource) {
        this.resource = resource;
    }
}
