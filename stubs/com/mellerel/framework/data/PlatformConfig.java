/* Stand-in for the MelleRel framework's platform parameters (outside code, not served): read from the settings asset. */
package com.mellerel.framework.data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PlatformConfig {

    private static final PlatformConfig INSTANCE = new PlatformConfig();
    private final Map<String, String> data = new HashMap<>();

    public static PlatformConfig getInstance() {
        return INSTANCE;
    }

    public void load(JSONObject json) {
        data.clear();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, json.optString(key));
        }
    }

    public String getData(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }
}
