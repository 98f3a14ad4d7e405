/*
 * One bound bank card as the server sends it: bank name, icon and background colours, card number,
 * limits as strings, and the holder's name, id card number and mobile.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;

/**
 * Serializable, because the card pickers get the list in their arguments Bundle.
 */
public class BankCard implements Serializable {
    /**
     * Fixed, so that a serialized card still reads back after the class changes.
     */
    private static final long serialVersionUID = -4490737343182496750L;
    /**
     * Sent back as bank_id when withdrawing.
     */
    public int id;
    public String bankName;
    public String bankCardNo;
    public String bankIcon;
    /**
     * Two colours joined by a comma, such as "#ff5a5a,#ff8a65".
     */
    public String bankCardBackground;
    /**
     * "0" means no limit.
     */
    public String limitDayStr;
    public String limitTimesStr;
    public String idCardNo;
    public String realName;
    public String mobile;

    /**
     * Prints every field with strings in single quotes, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "BankCard{" +
                "id=" + id +
                ", bankName='" + bankName + '\'' +
                ", bankCardNo='" + bankCardNo + '\'' +
                ", bankIcon='" + bankIcon + '\'' +
                ", bankCardBackground='" + bankCardBackground + '\'' +
                ", limitDayStr='" + limitDayStr + '\'' +
                ", limitTimesStr='" + limitTimesStr + '\'' +
                ", idCardNo='" + idCardNo + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
