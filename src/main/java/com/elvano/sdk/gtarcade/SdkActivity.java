/*
 * Hosts any SDK page. The class named by the "model" extra is loaded by reflection and built with
 * this activity and its intent. Activity results, permission results, back presses and destroy are
 * then passed on to that model. When the class cannot be built, the error is logged and the page
 * closes, leaving mModel null so each of the forwarding methods skips it.
 */
package com.elvano.sdk.gtarcade;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;

import java.lang.reflect.InvocationTargetException;

/**
 * 承载 SDK 各页面: extra "model" 为 BaseModel 子类的类名，用 (SdkActivity, Intent) 构造
 */
public class SdkActivity extends FragmentActivity {
    private BaseModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which Class.forName rejects with an exception that lands in
        // the catch below.
        String model = getIntent().getStringExtra("model");
        try {
            mModel = (BaseModel) Class.forName(model)
                    .getConstructor(SdkActivity.class, Intent.class)
                    .newInstance(this, getIntent());
        } catch (Exception e) {
            // Exceptions thrown inside the model's own constructor arrive wrapped in
            // InvocationTargetException, so their cause is logged instead of the wrapper.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            GtaLog.e("SdkActivity: cannot open model " + model + ": " + Log.getStackTraceString(cause));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mModel != null) {
            mModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mModel != null) {
            mModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The model sees the back press first, and goBack runs only when it returns false. super
        // is never called, so the default back behaviour never runs here.
        if (mModel != null && !mModel.onBackPressed()) {
            mModel.goBack();
        }
    }

    @Override
    protected void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }
}
