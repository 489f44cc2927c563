/*
 * Implements the "media" JS module, which lets a page take a photo and receive it as a scaled
 * base64 image. openCamera stores the callback name and requests camera permission, handled by
 * mPermissionCallback. That callback either shows a dialog leading to app settings or calls
 * openSelfCamera, which aims the capture at a fixed file. The host must pass the activity result
 * to finishOpenCamera. finishOpenCamera checks the file, loads and encodes it on a background
 * thread, then replies on the UI thread. mCameraCallBack holds only the latest request's callback.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.ui.MToast;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.util.BitmapUtils;
import com.tencent.now.app.web.util.ODFileUtil;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.now.app.web.webframework.permission.PermissionCallback;
import com.tencent.now.app.web.webframework.permission.RequestPermission;
import com.tencent.now.util.AppUtil;
import com.tencent.qui.NowDialogUtil;
import com.tencent.webview.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MediaJavascriptInterface extends BaseJSModule {

    private static final String TAG = "MediaJavascriptInterface";
    /**
     * This request code is passed to startActivityForResult and matched in finishOpenCamera.
     * Results with any other code get no reply.
     */
    public static final int CODE_CAMERA = 1;
    /**
     * Set once in the constructor, so every capture targets the same path.
     */
    private String mTakePhotoPath;
    private String mCameraCallBack;

    private PermissionCallback mPermissionCallback = new PermissionCallback() {

        // Shows a dialog offering cancel or a button that opens this app's settings page. No reply
        // is sent to the page.
        @Override
        public void onDenied(final List<String> deniedSet, int requestCode) {
            // 被拒绝，弹出提示框，跳转到设置
            NowDialogUtil.createDialog(mActivity, "", "你已拒绝读取相机权限，请到应用权限中打开",
                    mActivity.getString(R.string.permission_request_cancel),
                    mActivity.getString(R.string.permission_request_goto_setting),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtil.openAppSettings(mActivity, mActivity.getPackageName());
                            dialog.dismiss();
                        }
                    }).show();
        }

        @Override
        public void onDeniedArray(String[] deniedSet, int requestCode) {
            // openSelfCamera is called only from here, so the camera starts only when
            // RequestPermission reports through this method.
            openSelfCamera();
        }
    };

    public MediaJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
        mTakePhotoPath = ODFileUtil.getCameraPhotoPath();
    }

    @Override
    public String getName() {
        return "media";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    @NewJavascriptInterface
    public void openCamera(Map<String, String> bodyMap) {
        mCameraCallBack = bodyMap.get("callback");
        new RequestPermission().setPermissions(
                new String[]{Manifest.permission.CAMERA})
                .setRequestCode(12).setCallback(mPermissionCallback).request();
    }

    private void openSelfCamera() {
        // Without an available camera, a toast is shown and the page gets no reply.
        if (!ODFileUtil.isCameraAvailable()) {
            MToast.show(mActivity.getString(R.string.camera_unavailable));
        } else {
            File file = new File(mTakePhotoPath);
            // The folders and the empty file are created only when the parent folder is missing.
            // If either cannot be made, the method returns without starting the camera or
            // replying. An IOException from createNewFile is only printed, and the launch
            // continues.
            if (!file.getParentFile().exists()) {
                boolean ret = file.getParentFile().mkdirs();
                if (!ret) {
                    return;
                }

                try {
                    ret = file.createNewFile();
                    if (!ret) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Uri uri = null;
            // File URIs shared with other apps are rejected from API 24 on, so newer devices go
            // through the FileProvider authority, which must match a declared provider. If that
            // lookup throws, uri stays null and the intent is still started.
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(file);
            } else {
                try {
                    uri = FileProvider.getUriForFile(AppRuntime.getContext(), "com.tencent.nowmaster" +
                            ".fileProvider", file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            mActivity.startActivityForResult(intent, CODE_CAMERA);
        }
    }

    /**
     * Expects a Bundle holding resultCode and requestCode ints; a missing key reads as 0. Example:
     * an empty bundle gives 0 and 0. Since 0 is neither RESULT_OK (-1) nor CODE_CAMERA, nothing is
     * sent. A null bundle also returns without a reply.
     */
    public void finishOpenCamera(Bundle option) {
        if (option == null) {
            return;
        }

        int resultCode = option.getInt("resultCode");
        int requestCode = option.getInt("requestCode");

        // A cancelled or failed capture with CODE_CAMERA replies code -1, the same code used below
        // when the path or the file is missing.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == CODE_CAMERA) {
                new JSCallDispatcher(mWebManager)
                        .setCallbackUrl(mCameraCallBack)
                        .setCode(-1)
                        .setOldFunc(true)
                        .send();
            }

        } else {
            if (requestCode == CODE_CAMERA) {
                if (TextUtils.isEmpty(mTakePhotoPath)) {
                    new JSCallDispatcher(mWebManager)
                            .setCallbackUrl(mCameraCallBack)
                            .setCode(-1)
                            .setOldFunc(true)
                            .send();
                    return;
                }
                File file = new File(mTakePhotoPath);
                if (!file.exists()) {
                    new JSCallDispatcher(mWebManager)
                            .setCallbackUrl(mCameraCallBack)
                            .setCode(-1)
                            .setOldFunc(true)
                            .send();
                    return;
                }
                // Decoding and encoding run off the UI thread. Failures reply code 199 from the
                // background thread, while success posts back to the UI thread before replying.
                ThreadCenter.postBackgroundTask(new Runnable() {
                    @Override
                    public void run() {
                        // The reply states 480 and 640 as width and height whatever the loaded
                        // bitmap's actual dimensions are.
                        Bitmap bitmap = BitmapUtils.loadOrientedBitmap(mTakePhotoPath, 480, 640);
                        if (bitmap == null) {
                            new JSCallDispatcher(mWebManager)
                                    .setCallbackUrl(mCameraCallBack)
                                    .setCode(199)
                                    .setOldFunc(true)
                                    .send();
                            return;
                        }
                        final String base64Image = BitmapUtils.bitmapToBase64(bitmap);
                        if (TextUtils.isEmpty(base64Image)) {
                            new JSCallDispatcher(mWebManager)
                                    .setCallbackUrl(mCameraCallBack)
                                    .setCode(199)
                                    .setOldFunc(true)
                                    .send();
                            return;
                        }
                        // Any line breaks left by the encoder are removed so the page receives one
                        // continuous base64 string.
                        final String image = base64Image.replaceAll("\n", "");
                        ThreadCenter.postUITask(new Runnable() {
                            @Override
                            public void run() {
                                // Success sends the image, the local file path, the type "jpg" and
                                // the fixed size, in the old callback format.
                                new JSCallDispatcher(mWebManager)
                                        .setCallbackUrl(mCameraCallBack)
                                        .setCode(0)
                                        .setOldFunc(true)
                                        .addParam("image", image)
                                        .addParam("url", mTakePhotoPath)
                                        .addParam("type", "jpg")
                                        .addParam("width", 480)
                                        .addParam("height", 640)
                                        .send();
                            }
                        });
                    }
                });
            }
        }
    }
}
