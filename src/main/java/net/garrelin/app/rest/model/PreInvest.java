/*
 * Holds the server reply for an investment payment: user id, token, pay way, business and recharge
 * numbers, a time and a seconds count. Gson sets all of them from JSON.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PreInvest implements Serializable {
    /**
     * The JSON key "id" fills userId. As an int it cannot hold values above 2147483647, and Gson
     * fails the whole parse on such a value.
     */
    @SerializedName("id")
    public int userId;
    public String token;
    public String payWay;
    public String businessNo;
    public String rechargeNo;
    public Date addTime;
    public int seconds;

    @Override
    public String toString() {
        return "PreInvest{" +
                "userId=" + userId +
                ", token='" + token + '\'' +
                ", payWay='" + payWay + '\'' +
                ", businessNo=" + businessNo +
                ", rechargeNo='" + rechargeNo + '\'' +
                ", addTime=" + addTime +
                ", seconds=" + seconds +
                '}';
    }
}
