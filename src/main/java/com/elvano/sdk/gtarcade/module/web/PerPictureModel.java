/*
 * Shows the hint for a permission the user has refused for good, built with PermissionsHintModel's
 * shared hint layout. Its button opens this app's details page in the system settings.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.View;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.constant.IntL;
import com.elvano.sdk.gtarcade.module.BaseModel;

/**
 * 权限被永久拒绝后的提示 (extra "gtarcade_permission"，如 "sdcard_permission")，可去系统设置中开启
 */
public class PerPictureModel extends BaseModel {

    public PerPictureModel(SdkActivity sdkActivity, Intent intent) {
        this.mSdkActivity = sdkActivity;
        // "sdcard_permission" → gta_html_sdcard_permission_refuse_hint
        String hint = Tools.getString(sdkActivity, "gta_html_" + intent.getStringExtra(Constants.KEY_PERMISSION) + "_refuse_hint");
        // The hint may hold HTML markup, so it is rendered through Html.fromHtml.
        mSdkActivity.setContentView(PermissionsHintModel.hintLayout(sdkActivity, Html.fromHtml(hint),
                Tools.getString(sdkActivity, IntL.per_forward), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSdkActivity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mSdkActivity.getPackageName(), null)));
                        // The page closes right after launching settings; it does not wait for the
                        // user to come back.
                        mSdkActivity.finish();
                    }
                }));
    }
}
