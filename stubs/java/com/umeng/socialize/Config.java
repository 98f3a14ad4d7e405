// Stand-in for the Umeng share library, which no registry serves: its debug switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
}
