package net.garrelin.app.rest.model;

import java.util.Date;

/**
 * A time stays null until its step is reached.
 */
public class WithdrawalProcess {
    public Date applyTime;
    public Date transTime;
    public Date sucTime;

    @Override
    public String toString() {
        return "WithdrawalProcess{" +
                "applyTime=" + applyTime +
                ", transTime=" + transTime +
                ", sucTime=" + sucTime +
                '}';
    }
}
