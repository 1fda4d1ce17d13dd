/*
 * Sends WebView file-upload requests to an UploadModel page hosted in SdkActivity, then hands the
 * chosen image back to the page. The openFileChooser overloads serve the older single-Uri callback
 * and onShowFileChooser serves the Uri[] callback. Each one stores its callback and starts the
 * picker with its own request code. The owning activity must forward its results to
 * onActivityResult, which works out a URI, delivers it and clears the stored callback.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.ImageFilePath;

import java.io.File;

public class WebChrome extends WebChromeClient {
    private static final int CHOOSER_REQUEST = 1;
    private static final int CHOOSER_REQUEST_5 = 2;
    private Activity mActivity;
    /**
     * Pending callbacks, one for each callback style. Each is answered once and then set to null,
     * so a repeated result that finds null is dropped.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessage5;

    public WebChrome(Activity activity) {
        mActivity = activity;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        LogUtils.d("openFileChooser");
        this.mUploadMessage = valueCallback;
        showImageChooser(CHOOSER_REQUEST);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        LogUtils.d("openFileChooser");
        this.mUploadMessage = valueCallback;
        showImageChooser(CHOOSER_REQUEST);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        LogUtils.d("openFileChooser");
        this.mUploadMessage = valueCallback;
        showImageChooser(CHOOSER_REQUEST);
    }

    /**
     * Returning true means this class now owns valueCallback. The CHOOSER_REQUEST_5 branch of
     * onActivityResult answers it.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        Log.e("result", "openFileChooser");
        mUploadMessage5 = valueCallback;
        showImageChooser(CHOOSER_REQUEST_5);
        return true;
    }

    /**
     * The requestCode passed here is how onActivityResult later tells the two callback styles
     * apart.
     */
    private void showImageChooser(int requestCode) {
        Intent intent = new Intent(mActivity, SdkActivity.class);
        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.UploadModel");
        intent.putExtra("theme_dialog", false);
        mActivity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String backImage = null;
        if (intent != null) {
            backImage = intent.getStringExtra("imagePath");
        }
        LogUtils.d("backImage: " + backImage + "|" + requestCode);
        if (requestCode == CHOOSER_REQUEST) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            LogUtils.d("result:" + result);

            if (result != null) {
                String path = ImageFilePath.getPath(mActivity, result);
                if (!TextUtils.isEmpty(path)) {
                    result = Uri.parse("file://" + path);
                }
            }

            // If the picker succeeded but returned no data URI, and the action is not inline-data,
            // the existing file at imagePath is used instead.
            if (result == null && resultCode == Activity.RESULT_OK && (intent == null || !"inline-data".equals(intent.getAction()))) {
                if (backImage != null) {
                    File imagePathFile = new File(backImage);
                    if (imagePathFile.exists()) {
                        LogUtils.d("处理拍照请求");
                        result = Uri.parse("file://" + backImage);
                    }
                }
            }

            long start=System.currentTimeMillis();
            // Null is passed when nothing was picked. Clearing the field afterwards ensures the
            // callback is answered only once.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            Log.e("test",String.valueOf(System.currentTimeMillis()-start));
        }

        else if (requestCode == CHOOSER_REQUEST_5) {

            if (null == mUploadMessage5) {
                return;
            }

            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }

            // Same fallback as the single-Uri branch, but without the ImageFilePath step, so a
            // content URI is passed on unchanged.
            if (result == null && resultCode == Activity.RESULT_OK && (intent == null || !"inline-data".equals(intent.getAction()))) {
                if (backImage != null && new File(backImage).exists()) {
                    LogUtils.d("file exit & path:" + backImage);
                    result = Uri.parse("file://" + backImage);
                }
            }

            if (result != null) {
                LogUtils.d("imagePathCallback:" + result.getPath());
                mUploadMessage5.onReceiveValue(new Uri[]{result});
            } else {
                LogUtils.d("imagePathCallback:null");
                // This callback style receives an empty array, not null, when nothing was picked.
                mUploadMessage5.onReceiveValue(new Uri[]{});
            }
            mUploadMessage5 = null;
        }
    }

}
