/*
 * Stand-in for the MelleRel framework's per-plug-in configuration (outside code, not served): read from the
 * settings asset, one map (sdk_id, ja_pay_restrain, ...) per plug-in class name.
 */
package com.mellerel.framework.data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();
    private final Map<String, Map<String, String>> maps = new HashMap<>();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void load(JSONObject json) {
        maps.clear();
        for (Iterator<String> names = json.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject values = json.optJSONObject(name);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, values.optString(key));
            }
            maps.put(name, map);
        }
    }

    public Map<String, String> getMapByName(String name) {
        return maps.get(name);
    }

    public String getSdkIdByName(String name) {
        Map<String, String> map = maps.get(name);
        return map == null ? null : map.get("sdk_id");
    }
}
