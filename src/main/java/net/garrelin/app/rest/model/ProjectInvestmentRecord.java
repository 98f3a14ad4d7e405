/*
 * Holds one entry of a project's investment list: a user name, an integer invSucc value and the
 * time it was added, as Gson fills them from JSON.
 */
package net.garrelin.app.rest.model;

import java.util.Date;

public class ProjectInvestmentRecord {
    public String username;
    public int invSucc;
    public Date addTime;

    @Override
    public String toString() {
        return "ProjectInvestmentRecord{" +
                "username='" + username + '\'' +
                ", invSucc=" + invSucc +
                ", addTime=" + addTime +
                '}';
    }
}
