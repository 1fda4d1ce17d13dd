/*
 * Stand-in for the MelleRel framework's platform result channel (outside code, not served): every plug-in
 * result reaches the game's OnMelleRelListener as ("platform", <func>, json):
 * payResult -> "pay" {code,msg}; extraResult -> <funcName> {code,msg,data}; logoutResult -> "logout"
 * {code,msg,type}; orderIdResult -> "orderId" {code:1,data}; exitResult -> "exit" {code,msg};
 * otherFunctionResult -> "otherFunction" {code,msg,data:{otherFuncName,parameters}}.
 */
package com.mellerel.bcore.platform;

import com.mellerel.framework.MelleRelManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class PlatformCallback {

    private static final PlatformCallback INSTANCE = new PlatformCallback();

    public static PlatformCallback getInstance() {
        return INSTANCE;
    }

    public void payResult(String msg, int code) {
        send("pay", code, msg, null);
    }

    public void extraResult(String funcName, int code, String msg, Object data) {
        send(funcName, code, msg, data instanceof Collection ? new JSONArray((Collection<?>) data) : data);
    }

    public void logoutResult(String msg, int code, int type) {
        send("logout", code, msg, type);
    }

    public void orderIdResult(String orderId) {
        send("orderId", 1, "", orderId);
    }

    public void exitResult(String msg, int code) {
        send("exit", code, msg, null);
    }

    public void otherFunctionResult(String otherFuncName, int code, String msg, String parameters) {
        try {
            send("otherFunction", code, msg,
                    new JSONObject().put("otherFuncName", otherFuncName).put("parameters", parameters));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String func, int code, String msg, Object data) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            if (data != null) {
                json.put(func.equals("logout") ? "type" : "data", data);
            }
            MelleRelManager.getInstance().answer("platform", func, json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
