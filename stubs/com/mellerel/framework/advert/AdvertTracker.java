/*
 * Stand-in for the ad-tracking SDK behind MelleRel's "advert" module (outside code, not served): it keeps
 * the tracked events in memory instead of sending them.
 */
package com.mellerel.framework.advert;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertTracker {

    private static final List<Map<String, String>> EVENTS = new ArrayList<>();

    public static synchronized void track(Map<String, String> params) {
        Log.d("AdvertTracker", "track " + params);
        EVENTS.add(new HashMap<>(params));
    }

    /** The events tracked so far, each {event_id, event_value}. */
    public static synchronized List<Map<String, String>> getEvents() {
        return new ArrayList<>(EVENTS);
    }
}
