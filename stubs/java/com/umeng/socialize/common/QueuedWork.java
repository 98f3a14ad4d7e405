// Stand-in for the Umeng share library, which no registry serves: its thread-pool switch.
package com.umeng.socialize.common;

public class QueuedWork {
    public static boolean isUseThreadPool;
}
