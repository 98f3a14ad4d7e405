/*
 * Holds a system code and a URL, both strings that Gson leaves null when their keys are absent.
 */
package net.garrelin.app.rest.model;

public class SysStatus {
    public String sysCode;
    public String sysUrl;

    @Override
    public String toString() {
        return "SysStatus{" +
                "sysCode='" + sysCode + '\'' +
                ", sysUrl='" + sysUrl + '\'' +
                '}';
    }
}
