/*
 * Holds one validation outcome as a success flag plus title and message text, with toString for
 * logging.
 */
package net.garrelin.app.entity;

public class ValidateResult {
    public boolean successful;
    public String title;
    public String message;
    @Override
    public String toString() {
        return "ValidateResult{" +
                "successful=" + successful +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
