/*
 * Checks whether the app may post notifications, opens the system page where the user can change
 * that, and posts notifications that launch a given activity intent. Each posted notification
 * takes a new id from a static counter. That id serves as the PendingIntent request code and as
 * the notification's tag and id, so notifications neither replace one another nor share a
 * PendingIntent.
 */
package com.tencent.component.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonNotificationUtil {
	private static int notificationId = 0;
	
	public static int nextNotificationId() {
		// Pre-increments a plain static int, so the first id is 1 and numbering starts again in
		// each new process.
		return ++notificationId;
	}

	// 检查应用通知是否开启
	public static boolean isNotificationEnabled(Context context, int uid, String pkgName) {
		boolean enabled = true;
		// API 24 and above ask NotificationManagerCompat; API 19 to 23 call
		// AppOpsManager.checkOpNoThrow by reflection, where a mode of 0 means allowed; below 19
		// the result is always true.
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			NotificationManagerCompat notification = NotificationManagerCompat.from(context);
			enabled = notification.areNotificationsEnabled();
		} else if (android.os.Build.VERSION.SDK_INT >= 19) {
			AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			try {
				Class<?> appOpsClazz = Class.forName(AppOpsManager.class.getName());
				Method checkOpMethod = appOpsClazz.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
						String.class);
				// 通过反射读取 AppOpsManager.OP_POST_NOTIFICATION
				final Field opPostNotification = appOpsClazz.getDeclaredField("OP_POST_NOTIFICATION");
				// The field is static, so the argument passed to get is ignored.
				final int postNotificationValue = ((Integer) opPostNotification.get(Integer.class)).intValue();
				final int uidObject = ((Integer) uid).intValue();
				// If any reflective step throws, enabled keeps its default of true.
				enabled = ((int) checkOpMethod.invoke(mAppOps, postNotificationValue, uidObject, pkgName) == 0);
			} catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
					| IllegalAccessException | RuntimeException e) {
			}
		}

		return enabled;
	}

	// 打开应用通知权限设置页
	public static void openNotificationSettings(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (android.os.Build.VERSION.SDK_INT >= 21) {
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
			// Before API 26, the settings screen reads the package and uid from these plain extra
			// keys.
			intent.putExtra("app_package", context.getPackageName());
			intent.putExtra("app_uid", context.getApplicationInfo().uid);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			// Below API 21 there is no notification settings page, so the app details page for
			// this package opens instead.
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", context.getPackageName(), null));
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	public static void showNotification(Context context, String title, String text, @DrawableRes int smallIconId,
			Bitmap largeIcon, Intent targetIntent) {
		// 创建 PendingIntent
		int id = nextNotificationId();
		// Using the id as the request code keeps this PendingIntent distinct from those of earlier
		// notifications.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id, targetIntent, 0x08000000);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setContentTitle(title)
				.setContentText(text).setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(true).setTicker(text).setVibrate(new long[] {}).setWhen(System.currentTimeMillis());
		// Android 5.0 Lollipop 新增显示在锁屏上的Notification
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			// Visibility, accent colour and large icon are set only on API 21 and above; older
			// versions get just the small icon.
			builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setSmallIcon(smallIconId)
					.setColor(Color.parseColor("#3BDEFF")).setLargeIcon(largeIcon);
		} else {
			builder.setSmallIcon(smallIconId);
		}
		Notification notification = builder.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.notify(String.valueOf(id), id, notification);
		}
	}
}
