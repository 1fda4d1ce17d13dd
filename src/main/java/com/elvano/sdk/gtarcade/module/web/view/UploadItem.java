/*
 * Holds one app that can supply an image: its icon and name for display, its package name and a
 * type code. The fields are plain and mutable, with no checks.
 */
package com.elvano.sdk.gtarcade.module.web.view;

import android.graphics.drawable.Drawable;

/**
 * 可提供图片的一个应用: 图标、名称、包名与类型 (4 = UploadModel.IMAGE_REQ)
 */
public class UploadItem {
    private Drawable appIcon;
    private String appName;
    private String packageName;
    /**
     * An int, so an item whose type was never set reads 0.
     */
    private int type;

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
