/* Stand-in for the outside library's com.elvano.android.framework.json.JSONObject: a parsed JSON object, handing on to fastjson's. */
package com.elvano.android.framework.json;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    @Override
    public JSONObject getJSONObject(String key) {
        com.alibaba.fastjson.JSONObject value = super.getJSONObject(key);
        return value == null ? null : new JSONObject(value);
    }
}
