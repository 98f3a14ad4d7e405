/*
 * Holds data returned before a withdrawal: wallet figures, a withdrawal count and limit, an
 * accounting date, a privilege flag, and a project id with its interest, duration and
 * unused-coupon totals. Gson fills the public fields, and absent primitives stay 0 or false.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;
import java.util.Date;

public class PreWithdrawal implements Serializable {
    /**
     * A fixed id keeps Java serialization of this class compatible across field additions that
     * leave existing field types unchanged.
     */
    private static final long serialVersionUID = -8483255537560459515L;
    public double walletTotle;
    public double mostWithdrawal;
    public int withdrawalCount;
    public Date accountingDate;
    public boolean hasPrivilege;
    public int projectId;
    public double maxInterest;
    public int duration;
    public int notUseCouponNum;
    public double notUseCouponAmount;

    @Override
    public String toString() {
        return "PreWithdrawal{" +
                "walletTotle=" + walletTotle +
                ", mostWithdrawal=" + mostWithdrawal +
                ", withdrawalCount=" + withdrawalCount +
                ", accountingDate=" + accountingDate +
                ", hasPrivilege=" + hasPrivilege +
                ", projectId=" + projectId +
                ", maxInterest=" + maxInterest +
                ", duration=" + duration +
                ", notUseCouponNum=" + notUseCouponNum +
                ", notUseCouponAmount=" + notUseCouponAmount +
                '}';
    }
}
