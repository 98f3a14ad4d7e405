/*
 * One wallet bill entry: a title, a signed amount, the server's time text and walletTotle, with a
 * toString for logging.
 */
package net.garrelin.app.rest.model;

public class Bill {
    public String title;
    /**
     * Signed: above zero is money in.
     */
    public double value;
    /**
     * Already formatted by the server.
     */
    public String addTimeStr;
    public double walletTotle;

    @Override
    public String toString() {
        return "Bill{" +
                "title='" + title + '\'' +
                ", value=" + value +
                ", addTimeStr='" + addTimeStr + '\'' +
                ", walletTotle=" + walletTotle +
                '}';
    }
}
