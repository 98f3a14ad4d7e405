/*
 * Holds a reply to an SMS code request: a seconds count, a code string, and recharge_no, read from
 * the JSON key of that exact name.
 */
package net.garrelin.app.rest.model;

public class SmsCode {
    public int seconds;
    public String code;
    public String recharge_no;

    @Override
    public String toString() {
        return "SmsCode{" +
                "seconds=" + seconds +
                ", code=" + code +
                ", recharge_no = " + recharge_no +
                '}';
    }
}
