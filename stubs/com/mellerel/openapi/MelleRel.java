/*
 * Stand-in for the MelleRel SDK's game-facing entry (outside code, not served): init, invoke and the
 * activity lifecycle, all handed to MelleRelManager and the loaded platform plug-in.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvano.sdk.gtarcade.SdkManager;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.platform.MelleRelPlatformManager;

import java.util.Map;

public class MelleRel {

    public static final Lifecycle lifecycle = new Lifecycle();

    public static void init(Activity activity, OnMelleRelListener listener) {
        MelleRelManager.getInstance().init(activity, listener);
    }

    public static void invoke(String moduleName, String funcName, Map<String, String> params) {
        MelleRelManager.getInstance().invoke(moduleName, funcName, params);
    }

    /** Forwards the activity's callbacks to the platform plug-in and the account SDK (those they take). */
    public static class Lifecycle {

        private static PlatformTmp plugin() {
            return MelleRelPlatformManager.getInstance().getPlugin();
        }

        public void onPause() {
        }

        public void onResume() {
            if (plugin() != null) {
                plugin().onResume();
            }
        }

        public void onStart() {
        }

        public void onStop() {
        }

        public void onRestart() {
        }

        public void onNewIntent(Intent intent) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            SdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
            if (plugin() != null) {
                plugin().onActivityResult(requestCode, resultCode, data);
            }
        }

        public void onSaveInstanceState(Bundle outState) {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        public void onDestroy() {
            if (plugin() != null) {
                plugin().onDestroy();
            }
        }
    }
}
