/*
 * Turns every analytics call into a debug log line through GtaLog. The level-1 to level-3 event
 * methods all go through report, which puts the level number in front of the event fields. The
 * login and register methods log their step fields as key=value pairs. The singleton holds no
 * state, so each call stands alone.
 */
package com.elvano.sdk.gtarcade.common.util;

import android.content.Context;

import com.elvano.sdk.gtarcade.module.base.GtaLog;

/**
 * 流程打点: 一、二、三级事件 (事件 ID、说明、层级码[、详情]) 与登录、注册步骤，写入 SDK 日志
 */
public final class GtaAnalysisUtils {
    private static GtaAnalysisUtils sInstance;

    private GtaAnalysisUtils() {
    }

    public static synchronized GtaAnalysisUtils getInstance() {
        if (sInstance == null) {
            sInstance = new GtaAnalysisUtils();
        }
        return sInstance;
    }

    public void reportFirst(String eventId, String desc, String level) {
        report(1, eventId, desc, level, null);
    }

    public void reportSecond(String eventId, String desc, String level) {
        report(2, eventId, desc, level, null);
    }

    public void reportSecond(String eventId, String desc, String level, String detail) {
        report(2, eventId, desc, level, detail);
    }

    public void reportThird(String eventId, String desc, String level) {
        report(3, eventId, desc, level, null);
    }

    public void reportThird(String eventId, String desc, String level, String detail) {
        report(3, eventId, desc, level, detail);
    }

    public void reportLogin(Context context, String page, String accountType, String action, String step,
                            String status, String msg) {
        // The uuid defaults to the current account's; Tools.getUuid gives "" when no one is logged
        // in.
        reportLogin(context, page, accountType, action, step, status, msg, Tools.getUuid(context));
    }

    public void reportLogin(Context context, String page, String accountType, String action, String step,
                            String status, String msg, String uuid) {
        GtaLog.d("analysis login page=" + page + " type=" + accountType + " action=" + action + " step=" + step
                + " status=" + status + " msg=" + msg + " uuid=" + uuid);
    }

    public void reportRegister(Context context, String page, String accountType, String action, String step,
                               String status, String msg) {
        // Register lines carry no uuid field, unlike login lines.
        GtaLog.d("analysis register page=" + page + " type=" + accountType + " action=" + action + " step=" + step
                + " status=" + status + " msg=" + msg);
    }

    private void report(int level, String eventId, String desc, String code, String detail) {
        // Example: report(2, "e1", "open", "201", null) logs "analysis 2 e1 (open) 201". A
        // non-null detail is added after one more space.
        GtaLog.d("analysis " + level + " " + eventId + " (" + desc + ") " + code + (detail == null ? "" : " " + detail));
    }
}
