/*
 * Base of the pages SdkActivity shows: the lifecycle hooks do nothing by default, and goBack turns
 * getBackModel and getBackParameter into the next page or a plain finish.
 */
package com.elvano.sdk.gtarcade.module;

import android.content.Intent;
import android.text.TextUtils;

import com.elvano.sdk.gtarcade.SdkActivity;

/**
 * SdkActivity 承载的页面。子类提供构造方法 (SdkActivity, Intent)，SdkActivity 把结果、返回键和销毁转给它
 */
public class BaseModel {
    protected SdkActivity mSdkActivity;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * @return true 表示已处理返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    /**
     * 返回键未被 onBackPressed 处理时: 打开 getBackModel() 页面 (带 getBackParameter())，再关闭本页
     */
    public void goBack() {
        String back = getBackModel();
        // Compared by full class name; a page that names itself returns here, so nothing opens and
        // the page is not finished.
        if (getClass().getName().equals(back)) {
            return;
        }
        if (!TextUtils.isEmpty(back)) {
            Intent intent = new Intent(mSdkActivity, SdkActivity.class);
            // The target class name goes in extra "model", the same key UiManager.loadWeb fills.
            intent.putExtra("model", back);
            intent.putExtra("parameter", getBackParameter());
            mSdkActivity.startActivity(intent);
        }
        // Runs in both branches, after startActivity when a target exists, so a null or empty
        // target only closes this page.
        mSdkActivity.finish();
    }

    /**
     * 返回键要打开的页面类名; 为空时关闭当前页面，为自身时留在本页
     */
    protected String getBackModel() {
        return null;
    }

    /**
     * 交给返回页面的参数 (extra "parameter")
     */
    protected String getBackParameter() {
        return null;
    }
}
