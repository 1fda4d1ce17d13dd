/* Stand-in for the outside library's com.elvano.android.framework.JsonUtils: JSON to and from beans, handing on to fastjson. */
package com.elvano.android.framework;

import com.alibaba.fastjson.JSON;
import com.elvano.android.framework.json.JSONObject;

public final class JsonUtils {

    private JsonUtils() {
    }

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject object = JSON.parseObject(text);
        return object == null ? null : new JSONObject(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    public static <T> T parseObject(byte[] bytes, Class<T> clazz) {
        return JSON.parseObject(bytes, clazz);
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
