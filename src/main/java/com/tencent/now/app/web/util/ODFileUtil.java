package com.tencent.now.app.web.util;

import android.content.pm.PackageManager;

import com.tencent.now.app.AppRuntime;

import java.io.File;

/**
 * 网页拍照用到的文件和设备判断
 */
public class ODFileUtil {

    /**
     * Where the camera writes the page's photo: <external files>/camera/web_photo.jpg. The
     * FileProvider paths in the manifest must cover it.
     */
    public static String getCameraPhotoPath() {
        File dir = AppRuntime.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppRuntime.getContext().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator + "camera" + File.separator + "web_photo.jpg";
    }

    public static boolean isCameraAvailable() {
        return AppRuntime.getContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
