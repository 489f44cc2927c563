/*
 * Reads device and build facts through the Context given to setContext, which must be called
 * before any getter. These facts are the version name and code, a persisted device id, the IMEI,
 * the distribution channel and the installer package. Most values are computed once and kept in
 * static caches. The device id is also stored in the "saveUser" shared preferences so it survives
 * restarts, and the channel source depends on whether AppMisc reports a ShangFen build.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class DeviceUtils {
	static Context appContext;
	public static long launchCount = 0;
	static String versionName = null;
	static int versionCodeCache = 0;
	private static String deviceIdCache = null;
	public static String imei = null;
	public static String channel = "";
	public static int errorCode = -1;
	private static long lastUpdateTime = 0;
	static int pendingVersion = -1;

	public static void setContext(Context context) {
		appContext = context;
	}

	public static String getVersionName() {
		if (versionName == null) {
			try {
				versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
			} catch (Exception ex) {
				// Any failure is cached as "unknown", so the lookup is not retried.
				versionName = "unknown";
			}
		}
		return versionName;
	}

	public static int getVersionCode() {
		// 0 marks "not yet read", so a failed lookup is retried on the next call.
		if (versionCodeCache == 0) {
			try {
				versionCodeCache = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return versionCodeCache;
	}

	public static String getDeviceId() {
		if (deviceIdCache == null) {
			UserPreferences userPreferences = new UserPreferences(appContext, "saveUser");
			String sysIMEI = userPreferences.getPrefs().getString("device_id", "");
			// A stored id is used first, which keeps the value stable across restarts even if the
			// inputs below change.
			if (!TextUtils.isEmpty(sysIMEI)) {
				deviceIdCache = sysIMEI;
				return deviceIdCache;
			}

			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);

			String tmDevice = "", tmSerial = "", androidId = "";
			try {
				// Concatenating with "" turns a null result into "null", so the hashes below never
				// see null; if getDeviceId throws, both values stay empty.
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			try {
				androidId = "" + android.provider.Settings.Secure.getString(appContext.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				androidId = tmDevice;
			}

			// The ANDROID_ID hash fills the high 64 bits; for the low 64 bits, the device-id hash
			// shifted left by 32 is ORed with the SIM serial hash. With the dashes removed, the id
			// is 32 hex characters.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			String deviceId = deviceUuid.toString().replaceAll("-", "");

			// commit writes synchronously, so the id is on disk before it is returned.
			userPreferences.getPrefs().edit().putString("device_id", deviceId).commit();

			deviceIdCache = deviceId;
		}

		return deviceIdCache;
	}

	public static String getImei() {
		if (imei == null) { 
			final TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				imei = tm.getDeviceId();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			// A missing IMEI becomes "", which is cached like any other value and never read
			// again.
			if (imei == null) {
				imei = "";
			}
			imei = imei.replace("_", "");
			imei = imei.replace("-", "");
		}
		return imei;
	}

	public final static String getChannel() {
		// The channel is read again on each call while it is empty or null, for example when
		// channel.ini lacks CHANNEL and getProperty returns null.
		if (TextUtils.isEmpty(channel)) {

			if (AppMisc.ShangFen.isShangFenApp()) {
				channel = readChannelFromFile();
			} else {
				Properties properties = new Properties();
				InputStream is;
				try {
					is = appContext.getAssets().open("channel.ini");
					properties.load(is);
					channel = properties.getProperty("CHANNEL");
					is.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return channel;
	}

	/**
	 * The package name of the store that installed the app, or "" when it was installed some
	 * other way (e.g. adb).
	 */
	public static String getInstallSource() {
		String installer = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
		return installer == null ? "" : installer;
	}

	public static void setChannel(String str) {
		channel = new String(str);
	}

	public static String readChannelFromFile() {
		String ret = "default";
		try {
			File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/shangfen/");
			rootDir.mkdir();
			FileReader fileReader = new FileReader(
					Environment.getExternalStorageDirectory().getAbsolutePath() + "/shangfen/channel");
			BufferedReader bufferedReader = new BufferedReader(fileReader, 1000);
			// Only the first line counts; an empty file gives null, and any exception gives
			// "default".
			ret = bufferedReader.readLine();
			fileReader.close();
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		return ret;
	}
}
