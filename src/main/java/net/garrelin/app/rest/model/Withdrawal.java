/*
 * Holds a withdrawal reply: the amount as a String, info and warning texts, and an accounting
 * date. Gson accepts amount as a quoted or bare JSON value and keeps its literal text, so no
 * rounding happens on parse.
 */
package net.garrelin.app.rest.model;

import java.io.Serializable;
import java.util.Date;

public class Withdrawal implements Serializable {
    public String amount;
    public String info;
    public String warning;
    public Date accountingDate;

    @Override
    public String toString() {
        return "Withdrawal{" +
                "amount='" + amount + '\'' +
                ", info='" + info + '\'' +
                ", warning='" + warning + '\'' +
                ", accountingDate=" + accountingDate +
                '}';
    }
}
