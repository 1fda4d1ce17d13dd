/*
 * Shows a centred list of the apps that can answer an image GET_CONTENT request, and passes the
 * chosen app's result back to whoever started the hosting SdkActivity. The constructor builds the
 * image intent, turns each activity that resolves it into an UploadItem, and attaches the item and
 * close listeners to an UploadLayout. Tapping an item checks storage permission first. When
 * permission is missing, the tap goes either to a PermissionsHintModel page (request 505) or
 * straight to a system request (103), and onActivityResult and onRequestPermissionsResult handle
 * the answers. Any other activity result is copied to the host along with the imagePath extra, and
 * the host then finishes.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.PermissionUtils;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.web.view.UploadItem;
import com.elvano.sdk.gtarcade.module.web.view.UploadLayout;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadModel extends BaseModel {
    /**
     * Used both as the request code for launching the picker and as each item's type, so the click
     * handler knows which intent to send.
     */
    public static final int IMAGE_REQ = 4;
    private static final String CACHE_DIR = "/Picture";
    /**
     * Built once in the constructor and shared by every click. Each click calls setPackage on it,
     * so it stays pinned to the last app that was tapped.
     */
    private Intent mImageIntent;
    /**
     * Sent back in the imagePath result extra. In this class only getCameraIntent and saveFileName
     * assign it.
     */
    private String mImagePath;
    private UploadLayout.OnClickItemListener mItemListener = new UploadLayout.OnClickItemListener() {

        @Override
        public void onClick(UploadItem item) {
            // When storage permission is missing, the tap only starts a permission flow and
            // returns. The picker is not opened on this tap.
            if (!PermissionUtils.checkExternalStorage(mSdkActivity)) {
                // The config flag decides whether the hint page is shown first (its answer comes
                // back as request 505) or the system is asked directly (its answer comes back as
                // request 103).
                if (SdkManager.getInstance().getConfig().isApplyPermissionDialog()) {
                    Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                    intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel");
                    intent.putExtra("repetition", "yes");
                    intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.web.UploadModel");
                    mSdkActivity.startActivityForResult(intent, 505);
                } else {
                    ActivityCompat.requestPermissions(mSdkActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                }
                return;
            }
            // Only items built with IMAGE_REQ launch anything. setPackage limits the shared intent
            // to the tapped app's activities.
            if (item.getType() == IMAGE_REQ) {
                mImageIntent.setPackage(item.getPackageName());
                mSdkActivity.startActivityForResult(mImageIntent, IMAGE_REQ);
            }
        }
    };
    private View.OnClickListener mCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mSdkActivity.finish();
        }
    };

    /**
     * mImageIntent must exist before getItems, because getItems queries the package manager with
     * it, and clicks later reuse the same instance.
     */
    public UploadModel(SdkActivity activity, Intent intent) {
        mSdkActivity = activity;


        mImageIntent = getImageIntent();

        UploadLayout contentView = new UploadLayout(mSdkActivity, null, getItems(mImageIntent, IMAGE_REQ));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // WRAP_CONTENT with CENTER gravity keeps the list at its own size in the middle of the
        // window instead of filling it.
        mSdkActivity.setContentView(contentView, params);

        contentView.setItemsListener(mItemListener);
        contentView.setUIListener(mCloseListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        GtaLog.d("onActivityResult|requestCode: " + requestCode + " ,resultCode: " + resultCode);
        // 505 is the hint page's answer. Only RESULT_AGREE goes on to the system request; any
        // other result leaves the picker open.
        if (requestCode == 505) {
            if (resultCode == PermissionsHintModel.RESULT_AGREE) {
                ActivityCompat.requestPermissions(mSdkActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            }
        } else {
            // Every other request code, including a cancelled IMAGE_REQ, is forwarded. The
            // picker's result code and data, or an empty intent if it returned none, go to the
            // caller with imagePath added, and the host closes.
            if (intent == null) {
                intent = new Intent();
            }
            intent.putExtra("imagePath", mImagePath);
            mSdkActivity.setResult(resultCode, intent);
            mSdkActivity.finish();
        }
    }

    /**
     * Builds a capture intent. Only when external storage is mounted does it set EXTRA_OUTPUT to a
     * new pic_<millis>.jpg under /Picture and record that path in mImagePath. Otherwise the intent
     * has no output target and mImagePath is left unchanged.
     */
    private Intent getCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 如果有SD卡，将拍摄的图片保存在SD卡的 /Picture 目录下


            GtaLog.d("camera has externalStorage");
            File directory = new File(Environment.getExternalStorageDirectory() + CACHE_DIR);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            long currentTimeMillis = System.currentTimeMillis();
            mImagePath = directory.getAbsolutePath() + "/pic_" + currentTimeMillis + ".jpg";
            GtaLog.debugLog("手机系统版本: " + Build.VERSION.SDK_INT + " ,targetSdkVersion: " + mSdkActivity.getApplicationInfo().targetSdkVersion + " ,mImagePath: " + mImagePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mSdkActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
                File imageFile = new File(mImagePath);
                // The file is created in advance. If creation fails, the error is only printed and
                // the URI is still built.
                if(!imageFile.exists()){
                    try {
                        boolean created = imageFile.createNewFile();
                        GtaLog.debugLog("create result:"+created);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri fileUri = FileProvider.getUriForFile(mSdkActivity, mSdkActivity.getPackageName() + ".fileprovider", new File(mImagePath));
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            } else {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImagePath)));
            }


        }

        return cameraIntent;
    }

    private Intent getImageIntent() {
        Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        imageIntent.setType("image/*");
        return imageIntent;
    }

    /**
     * Creates one item per resolving activity, each tagged with type. Flag 0 applies no
     * MATCH_DEFAULT_ONLY filter. A null or empty query result gives an empty list, and two
     * activities from one package give two items with the same package name.
     */
    private List<UploadItem> getItems(Intent intent, int type) {
        List<UploadItem> items = new ArrayList<>();
        List<ResolveInfo> infos = mSdkActivity.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null && !infos.isEmpty()) {
            for (ResolveInfo info : infos) {
                UploadItem item = new UploadItem();
                item.setAppIcon(info.loadIcon(mSdkActivity.getPackageManager()));
                item.setAppName(info.loadLabel(mSdkActivity.getPackageManager()).toString());
                item.setPackageName(info.activityInfo.packageName);
                item.setType(type);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Names the file yyyyMMddHHmmss.jpg inside the app's external files directory and stores the
     * path in mImagePath. Two calls within the same second produce the same name, and
     * createNewFile then leaves the existing file in place.
     */
    private File saveFileName() {
        File pictureDir = mSdkActivity.getExternalFilesDir(null);
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        fileName += ".jpg";
        mImagePath = pictureDir + "/" + fileName;
        File file = null;
        try {
            file = new File(mImagePath);
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // 103 is the request code used by both the click handler and the 505 path. Only
        // grantResults[0] is read, because only one permission is ever requested.
        if (103 == requestCode) {
            if (grantResults != null && grantResults.length > 0) {

                GtaLog.d("存储是否不在提示或已同意 = " + !PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                GtaLog.d("存储没有授权 = " + (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED));

                // On denial there are two cases. If checkShow is false and permission is still
                // missing, the PerPictureModel page is opened without waiting for a result.
                // Otherwise, if the hint dialog is enabled, the hint page is shown again with
                // repetition set to no, and agreeing there leads back to request 103.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if (!PermissionUtils.checkShow(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                        intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.PerPictureModel");
                        intent.putExtra("gtarcade_permission", "sdcard_permission");
                        mSdkActivity.startActivity(intent);
                    } else {
                        if (ContextCompat.checkSelfPermission(mSdkActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (SdkManager.getInstance().getConfig().isApplyPermissionDialog()) {
                                Intent intent = new Intent(mSdkActivity, SdkActivity.class);
                                intent.putExtra("model", "com.elvano.sdk.gtarcade.module.web.PermissionsHintModel");
                                intent.putExtra("repetition", "no");
                                intent.putExtra("go_to_page", "com.elvano.sdk.gtarcade.module.web.UploadModel");
                                mSdkActivity.startActivityForResult(intent, 505);
                            }
                        }
                    }
                }
            }

        }
    }
}
