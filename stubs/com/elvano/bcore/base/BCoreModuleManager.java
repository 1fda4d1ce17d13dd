/*
 * Stand-in for the bcore module bus of the MelleRel framework (outside code, not served). A module request
 * marked for the game goes to the game's listener as (module, func, json); the game answers through
 * MelleRel.invoke (e.g. "platform"/"jaPayFcmCompliance", which reaches the plug-in's onModuleCallback).
 */
package com.elvano.bcore.base;

import com.mellerel.framework.MelleRelManager;

public class BCoreModuleManager {

    private static final BCoreModuleManager INSTANCE = new BCoreModuleManager();

    public static BCoreModuleManager getInstance() {
        return INSTANCE;
    }

    public void onInnModuleCallback(boolean toGame, String module, String func, String result) {
        BCoreLog.d("module callback " + module + "/" + func + " " + result);
        if (toGame) {
            MelleRelManager.getInstance().answer(module, func, result);
        }
    }
}
