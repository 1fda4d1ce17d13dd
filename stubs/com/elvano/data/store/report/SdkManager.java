/* Stand-in for the data-report SDK (outside code, not served): custom reports are kept in memory and logged. */
package com.elvano.data.store.report;

import android.app.Activity;

import com.elvano.bcore.base.BCoreLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();
    private final List<String> reports = new ArrayList<>();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, boolean debug) {
        BCoreLog.d("data report init, debug=" + debug);
    }

    public synchronized void reportCustomData(String type, String name, Map<String, Object> data) {
        BCoreLog.d("data report " + type + "/" + name + " " + data);
        reports.add(type + "/" + name + " " + data);
    }

    public synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
