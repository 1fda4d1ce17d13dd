/*
 * Stand-in for the MelleRel framework's platform plug-in base (outside code, not served): the framework
 * loads the plug-in named in its settings and drives it through these methods.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Intent;

public abstract class PlatformTmp {

    public abstract void init(Activity activity);

    public abstract void setActivity(Activity activity);

    public abstract void pay(float amount, String productId, String productName, String playerId, String areaId,
                             String roleId, String vipLevel, String customData, int flipId);

    public abstract void logout();

    public abstract void exit();

    public abstract int getLogoutType();

    public abstract void otherFunction(String actionId, String param);

    public abstract void onModuleCallback(String funcName, String result);

    public abstract void openMainPage();

    public abstract void onEnterGame();

    public abstract void onResume();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
