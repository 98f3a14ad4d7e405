/*
 * Holds one investment project parsed from JSON. It carries rates, amounts and limits as doubles,
 * many integer status codes and flags, start, end and server times, a list of Boolean values, and
 * a nested Category. Gson sets the public fields directly. remainTime comes from the payload,
 * while remainTimeAt records the device clock at which that value was current, so the two only
 * make sense together. Primitives absent from the JSON stay 0 or false.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Project implements Serializable {
    /**
     * Keeping this fixed lets a serialized Project be read back after a compatible change, such as
     * adding a field.
     */
    private static final long serialVersionUID = 2934592618240599098L;
    public int id;
    public String tag;
    public String title;
    public double userInterest;
    public double extraInterest;
    public int duration;
    public int projectDuration;
    public double able;
    public double investedAmount;
    public double moneyMin;
    public double amount;
    public int buyStatus;
    public int buyTimes;
    public int canSubscribe;
    public int countInterestType;
    public Date currentSystemTime;
    public Date endTime;
    public double giveoutInterest;
    public String interestDesc;
    public String investDirectionDescr;
    public String investDirectionTitle;
    public int investTimes;
    public int isH5;//是否显示活动H5链接
    public double moneyMax;
    public int newPreferential;
    public int notCanBuy;//是否可以购买
    public String notCanBuyDesc;
    public int paySucByH5;//是否支付成功显H5封面
    public double percent;
    /**
     * Elements are Boolean objects, and a JSON null element stays null, so unboxing one without a
     * check throws NullPointerException. A missing key leaves the whole list null.
     */
    public List<Boolean> pmList;
    public String repaymentSourceTitle;//还款来源
    public int repaymentType;
    public String repaymentTypeText;
    public Date startTime;
    public int status;
    public String toUrl;
    public int type;
    public String remindText;
    public double walletTotle;
    /**
     * Filled from the JSON key "isUseCoupon". Unlike the int flags around it, Gson expects a JSON
     * boolean here, and a missing key leaves false.
     */
    @SerializedName("isUseCoupon")
    public boolean canUseCoupon;
    /**
     * A long holds values past 2147483647, the int limit, so large counts from the server do not
     * overflow.
     */
    public long remainTime;
    /**
     * The device's elapsedRealtime when remainTime was stored, or before the first tick, when the
     * list holding this project was loaded.
     */
    public long remainTimeAt;
    /**
     * Serializing a Project also writes this Category, so it must be Serializable whenever it is
     * non-null.
     */
    public Category category;
    public int isRush;

    /**
     * Lists every field except remainTimeAt, so the device-clock stamp does not appear in this
     * text.
     */
    @Override
    public String toString() {
        return "Project{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", userInterest=" + userInterest +
                ", extraInterest=" + extraInterest +
                ", duration=" + duration +
                ", able=" + able +
                ", investedAmount=" + investedAmount +
                ", moneyMin=" + moneyMin +
                ", amount=" + amount +
                ", buyStatus=" + buyStatus +
                ", buyTimes=" + buyTimes +
                ", canSubscribe=" + canSubscribe +
                ", countInterestType=" + countInterestType +
                ", currentSystemTime=" + currentSystemTime +
                ", endTime=" + endTime +
                ", giveoutInterest=" + giveoutInterest +
                ", interestDesc='" + interestDesc + '\'' +
                ", investDirectionDescr='" + investDirectionDescr + '\'' +
                ", investDirectionTitle='" + investDirectionTitle + '\'' +
                ", investTimes=" + investTimes +
                ", isH5=" + isH5 +
                ", moneyMax=" + moneyMax +
                ", newPreferential=" + newPreferential +
                ", notCanBuy=" + notCanBuy +
                ", notCanBuyDesc='" + notCanBuyDesc + '\'' +
                ", paySucByH5=" + paySucByH5 +
                ", percent=" + percent +
                ", pmList=" + pmList +
                ", projectDuration=" + projectDuration +
                ", repaymentSourceTitle='" + repaymentSourceTitle + '\'' +
                ", repaymentType=" + repaymentType +
                ", repaymentTypeText='" + repaymentTypeText + '\'' +
                ", startTime=" + startTime +
                ", status=" + status +
                ", toUrl='" + toUrl + '\'' +
                ", type=" + type +
                ", remindText='" + remindText + '\'' +
                ", walletTotle=" + walletTotle +
                ", canUseCoupon=" + canUseCoupon +
                ", remainTime=" + remainTime +
                ", category=" + category +
                ", isRush=" + isRush +
                '}';
    }
}
