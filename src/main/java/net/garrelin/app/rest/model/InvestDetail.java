/*
 * One investment record: the project, amounts, days, times and contract link, plus its step times
 * in an InvestProcess when the server sends them. Fields are filled straight from JSON. toString
 * prints them all, and prints the process through its own toString.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, because the records list hands it to InvestmentDetailActivity as an intent extra.
 */
public class InvestDetail implements Serializable {
    private static final long serialVersionUID = 5270691666802190031L;
    /**
     * Sent back as invest_detail_id.
     */
    public int id;
    /**
     * 0 subscribing, 1 and 3 earning interest, 2 repaid.
     */
    public int status;
    public String projectTitle;
    public double invSucc;
    public double userInterest;
    public double extraInterest;
    public double waitInterest;
    public double couponAmount;
    public int dueDay;
    public int durationDay;
    public Date addTime;
    public Date dueTime;
    public String contractUrl;
    /**
     * Stays null when the response has no "process" key.
     */
    public InvestProcess process;

    /**
     * A null process prints as null, so a record without one can still be logged.
     */
    @Override
    public String toString() {
        return "InvestDetail{" +
                "id=" + id +
                ", status=" + status +
                ", projectTitle='" + projectTitle + '\'' +
                ", invSucc=" + invSucc +
                ", userInterest=" + userInterest +
                ", extraInterest=" + extraInterest +
                ", waitInterest=" + waitInterest +
                ", couponAmount=" + couponAmount +
                ", dueDay=" + dueDay +
                ", durationDay=" + durationDay +
                ", addTime=" + addTime +
                ", dueTime=" + dueTime +
                ", contractUrl='" + contractUrl + '\'' +
                ", process=" + process +
                '}';
    }
}
