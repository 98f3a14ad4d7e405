/*
 * Holds one wallet transaction line parsed from JSON. It has ids linking it to a user, a bank
 * entry, a project and a due detail, integer codes for type, pay way, pay status and device, three
 * timestamps, the amount in value, and the wallet total beside it. Unlike Project or User, it is
 * not Serializable, so it cannot go where Java serialization is required.
 */
package net.garrelin.app.rest.model;

import java.util.Date;

public class WalletDetail {
    public int id;
    public Date orderTime;
    public Date addTime;
    public int userDueDetailId;
    public int deviceType;
    public int enableInterest;
    public Date modifyTime;
    public int payStatus;
    public int payWay;
    public int projectId;
    public String rechargeNo;
    public String remark;
    public String title;
    public String tradeNo;
    public int type;
    public int userBankId;
    public int userId;
    /**
     * A double, so decimal amounts are held inexactly, and adding many rows can differ from the
     * exact decimal total.
     */
    public double value;
    /**
     * walletTotle is the field name shared by User, Project, PreWithdrawal, WalletDetail and
     * WithdrawalDetail, so the JSON must use that exact key for Gson to fill it.
     */
    public double walletTotle;

    @Override
    public String toString() {
        return "WalletDetail{" +
                "id=" + id +
                ", orderTime=" + orderTime +
                ", addTime=" + addTime +
                ", userDueDetailId=" + userDueDetailId +
                ", deviceType=" + deviceType +
                ", enableInterest=" + enableInterest +
                ", modifyTime=" + modifyTime +
                ", payStatus=" + payStatus +
                ", payWay=" + payWay +
                ", projectId=" + projectId +
                ", rechargeNo='" + rechargeNo + '\'' +
                ", remark='" + remark + '\'' +
                ", title='" + title + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", type=" + type +
                ", userBankId=" + userBankId +
                ", userId=" + userId +
                ", value=" + value +
                ", walletTotle=" + walletTotle +
                '}';
    }
}
