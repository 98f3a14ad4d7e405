/*
 * The result of a coupon check: how many of the user's coupons expire soon.
 */
package net.garrelin.app.rest.model;

public class CouponCheck {
    /**
     * Above zero shows the badge on the Mine tab.
     */
    public int soonToExpire;

    @Override
    public String toString() {
        return "CouponCheck{" +
                "soonToExpire=" + soonToExpire +
                '}';
    }
}
