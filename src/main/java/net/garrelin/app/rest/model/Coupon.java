/*
 * A user's coupon as the server lists it: its amount and limits, source, expiry, and whether it
 * can be used now. Equality and hashing rest on userCouponId alone.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, because the selected coupon travels as an intent extra.
 */
public class Coupon implements Serializable {
    private static final long serialVersionUID = 2202443129585441584L;
    public int couponId;
    /**
     * The user's own copy of the coupon; sent as user_coupon_id.
     */
    public int userCouponId;
    public int itype;
    public double amount;
    public String couponUnit;
    public double amountLowerLimit;
    public int dayLowerLimit;
    public String source;
    public Date expireTime;
    /**
     * 3 marks a coupon that expires soon.
     */
    public int expiring;
    /**
     * 1 when the coupon can be used for the project and amount asked about; remark says why not.
     */
    public int canUse;
    public String remark;

    /**
     * SelectCouponActivity finds the coupon it was handed, a copy from the intent, in the loaded
     * list with indexOf, so two coupons are equal when they are the same user coupon.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coupon)) return false;
        // couponId, amount and every other field are ignored, so two copies with userCouponId 7
        // and different remarks are equal. A null argument fails the instanceof test and gives
        // false.
        return userCouponId == ((Coupon) o).userCouponId;
    }

    @Override
    public int hashCode() {
        // Returns userCouponId so that equal coupons hash alike, as HashSet and HashMap need.
        return userCouponId;
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "couponId=" + couponId +
                ", userCouponId=" + userCouponId +
                ", itype=" + itype +
                ", amount=" + amount +
                ", couponUnit='" + couponUnit + '\'' +
                ", amountLowerLimit=" + amountLowerLimit +
                ", dayLowerLimit=" + dayLowerLimit +
                ", source='" + source + '\'' +
                ", expireTime=" + expireTime +
                ", expiring=" + expiring +
                ", canUse=" + canUse +
                ", remark='" + remark + '\'' +
                '}';
    }
}
