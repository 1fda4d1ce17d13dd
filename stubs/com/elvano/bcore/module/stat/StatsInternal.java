/* Stand-in for the bcore statistics module (outside code, not served): reports go to the log. */
package com.elvano.bcore.module.stat;

import com.elvano.bcore.base.BCoreLog;

public class StatsInternal {

    private static final StatsInternal INSTANCE = new StatsInternal();

    public static StatsInternal getInstance() {
        return INSTANCE;
    }

    public void report(String category, String title, String msg, Object statsData) {
        BCoreLog.d("stats " + category + ": " + title + " | " + msg + " | " + statsData);
    }
}
