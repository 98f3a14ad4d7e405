/*
 * Holds the amounts and pay way for one payment, parsed from JSON. All amounts are doubles, so
 * sums of them can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayWayList implements Serializable {
    public double able;
    public double amount;
    public double couponAmount;
    /**
     * Gson fills this from "actualAmount" or from "dactualAmount". If both keys appear, the one
     * read last wins. Output is always written under "actualAmount".
     */
    @SerializedName(value = "actualAmount", alternate = "dactualAmount")
    public double actualAmount;
    public double amountBank;
    public double amountWallet;
    public int payWay;
    public String operationId;

    @Override
    public String toString() {
        return "PayWayList{" +
                "operationId='" + operationId + '\'' +
                ", able=" + able +
                ", amount=" + amount +
                ", couponAmount=" + couponAmount +
                ", actualAmount=" + actualAmount +
                ", amountBank=" + amountBank +
                ", amountWallet=" + amountWallet +
                ", payWay=" + payWay +
                '}';
    }
}
