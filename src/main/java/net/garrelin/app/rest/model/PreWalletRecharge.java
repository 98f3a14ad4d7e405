/*
 * Holds a wallet-recharge reply with the same fields as PreInvest in a different order. Gson
 * matches JSON keys by name, so the order changes only the toString output.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PreWalletRecharge implements Serializable {
    public String token;
    /**
     * Read from the JSON key "id". A missing key leaves 0, which cannot be told apart from a real
     * id of 0.
     */
    @SerializedName("id")
    public int userId;
    public String payWay;
    public String rechargeNo;
    public String businessNo;
    public Date addTime;
    public int seconds;

    @Override
    public String toString() {
        return "PreWalletRecharge{" +
                "token='" + token + '\'' +
                ", userId=" + userId +
                ", payWay='" + payWay + '\'' +
                ", rechargeNo='" + rechargeNo + '\'' +
                ", businessNo='" + businessNo + '\'' +
                ", addTime=" + addTime +
                ", seconds=" + seconds +
                '}';
    }
}
