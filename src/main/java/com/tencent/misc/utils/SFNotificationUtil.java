/*
 * Posts the app's own notifications and checks or asks for the permission to show them. Each
 * notification gets a fresh id from CommonNotificationUtil. That id is also the request code of
 * its click broadcast, so every notification keeps its own jumpUrl.
 */
package com.tencent.misc.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tencent.component.utils.CommonNotificationUtil;
import com.tencent.misc.R;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.permission.NotifyPermissionWarningDialog;

/**
 * The app's own notifications. Tapping one broadcasts ACTION_ClICK_SF_NOTIFICATION with the
 * notification's "jumpUrl"; NotificationMgr opens it.
 */
public class SFNotificationUtil {

    public static final String ACTION_CLICK = "ACTION_ClICK_SF_NOTIFICATION";
    /**
     * From API 26 every notification must belong to a channel, and this one is created on demand
     * below.
     */
    private static final String CHANNEL_ID = "sf_notification";

    public static void showToCNotification(String title, String desc, String jumpUrl) {
        Context context = AppRuntime.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a notification manager nothing is shown and the call returns quietly.
        if (manager == null) {
            return;
        }
        // This runs on every call because creating a channel whose id already exists keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH));
        }
        // With a shared request code, FLAG_UPDATE_CURRENT would overwrite the jumpUrl of earlier
        // notifications still on screen.
        int id = CommonNotificationUtil.nextNotificationId();
        // setPackage keeps the broadcast inside this app's own receivers.
        Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName()).putExtra("jumpUrl", jumpUrl);
        // FLAG_IMMUTABLE only exists from API 23, hence the version check.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(desc)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());
        // Using the same id as the PendingIntent ties the click intent to this one notification.
        manager.notify(id, builder.build());
    }

    /**
     * True when the system has turned this app's notifications off.
     */
    public static boolean isCloseNotificationPermission() {
        Context context = AppRuntime.getContext();
        // The app's uid and package name identify it to the system's notification settings.
        return !CommonNotificationUtil.isNotificationEnabled(context, context.getApplicationInfo().uid,
                context.getPackageName());
    }

    /**
     * Asks the user to turn notifications on in the system settings.
     */
    public static void showSettingNotificationDialog(Activity activity) {
        new NotifyPermissionWarningDialog().show(activity.getFragmentManager(), "NotifyPermissionWarningDialog");
    }
}
