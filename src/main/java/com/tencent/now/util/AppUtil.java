/*
 * Both methods open the system application details page for a package name, using
 * ACTION_APPLICATION_DETAILS_SETTINGS and a "package:" uri. One starts it from an Activity, and
 * the other from any Context in a new task.
 */
package com.tencent.now.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开应用详情/设置页
 */
public class AppUtil {

    public static void showAppDetail(Activity activity, String packageName) {
        activity.startActivity(detailIntent(packageName));
    }

    /**
     * The context need not be an Activity, so the page opens in a new task.
     */
    public static void openAppSettings(Context context, String packageName) {
        Intent intent = detailIntent(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent detailIntent(String packageName) {
        // For "com.example.app" the data uri is "package:com.example.app"; the null third part
        // leaves no fragment.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
    }
}
