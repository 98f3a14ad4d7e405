/*
 * Holds the time each investment step was reached, from investing to repayment; any of them stays
 * null when the server leaves it out.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * The five steps of an investment. Serializable, because InvestDetail holds one.
 */
public class InvestProcess implements Serializable {
    private static final long serialVersionUID = 5277135444589826872L;
    public Date investTime;
    public Date goldTime;
    public Date loanTime;
    public Date interestTime;
    public Date repaymentTime;

    /**
     * Date fields print through Date.toString, and a missing one prints as null.
     */
    @Override
    public String toString() {
        return "InvestProcess{" +
                "investTime=" + investTime +
                ", goldTime=" + goldTime +
                ", loanTime=" + loanTime +
                ", interestTime=" + interestTime +
                ", repaymentTime=" + repaymentTime +
                '}';
    }
}
