/*
 * Holds one recharge record parsed from JSON and turns its numeric status into a label. The lookup
 * uses a static SparseArray filled once when the class loads. Codes without an entry map to an
 * empty string.
 */
package net.garrelin.app.rest.model;

import android.util.SparseArray;

import java.util.Date;

public class RechargeRecord {

    /**
     * Public, static and mutable, so a put from any code changes the label that every record
     * returns. SparseArray is not synchronized, so any writes must not overlap reads on other
     * threads.
     */
    public static final SparseArray<String> sStatusSparseArray = new SparseArray<>();

    static {
        sStatusSparseArray.put(1, "充值未支付");
        sStatusSparseArray.put(2, "充值处理中");
        sStatusSparseArray.put(3, "充值失败");
        sStatusSparseArray.put(4, "充值成功");
        sStatusSparseArray.put(5, "充值未确认");
    }


    public int id;
    public String rechargeNo;
    public double amount;
    public double succAmount;
    public int payWay;
    public int progress;
    public String bankName;
    public Date tradeDate;
    public Date createTime;
    //1充值未支付2充值处理中3充值失败4充值成功5充值未确认
    public int status;

    /**
     * Looks up status with an empty-string default. Status 4 returns the fourth label, while 0
     * (left when the key is missing from JSON) or 6 returns "".
     */
    public String getStatusString() {
        return sStatusSparseArray.get(status, "");
    }

    @Override
    public String toString() {
        return "RechargeRecord{" +
                "id=" + id +
                ", rechargeNo='" + rechargeNo + '\'' +
                ", amount=" + amount +
                ", succAmount=" + succAmount +
                ", payWay=" + payWay +
                ", progress=" + progress +
                ", bankName='" + bankName + '\'' +
                ", tradeDate=" + tradeDate +
                ", createTime=" + createTime +
                ", status=" + status +
                '}';
    }
}
