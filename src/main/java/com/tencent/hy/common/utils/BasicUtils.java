/*
 * Static helpers that read the app's version, hex-encode bytes, take the last labels of a URL's
 * host and check connectivity. The version lookups go through the context saved by init, so init
 * must run first. getDomain is getDomainAtLevel at level 1, lowercased, and each getDomainAtLevel
 * call logs its result at debug level.
 */
package com.tencent.hy.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;

import java.util.regex.Pattern;

public class BasicUtils {
	
	static Context appContext;
	public static boolean isLocalCompile() {
		return false;
	}

	public static void init(Context context) {
		appContext = context;
	}

	/**
	 * Yields "unknown" if the lookup throws, including on a null context before init. Since
	 * isLocalCompile returns false, versionName is returned unchanged.
	 */
	public static String getVersionName() {
		String versionName = "unknown";
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			if (BasicUtils.isLocalCompile() && pi.versionName.contains("LocalCompile")) {
				versionName = String.format(pi.versionName, Build.VERSION.RELEASE);
			} else {
				versionName = pi.versionName;
			}
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * Yields 0 only on NameNotFoundException; other exceptions, such as one from a null context,
	 * propagate.
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * Null or empty input gives "". For example, {0x0A, (byte)0xFF} gives "0aff", because the mask
	 * maps each byte into 0..255 and -1 prints as ff.
	 */
	public static String bytesToHex(byte[] bytes) {
		String result = "";
		if (bytes != null && bytes.length > 0) {
			StringBuilder builder = new StringBuilder(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				builder.append(String.format("%02x", bytes[i] & 0xFF));
			}
			result = builder.toString();
		}
		return result;
	}

	/**
	 * 得到URL的域名
	 */
	public static String getDomain(String url) {
		return getDomainAtLevel(url, 1).toLowerCase();
	}

	/**
	 * 是否是debug版
	 * @return true:debug版、false:正式版
     */
	public static boolean isAppDebug(){
		return AppConfig.isSandboxEnabled();
	}

	/**
	 * 得到域名最后几级
	 * 
	 * @param level
	 *            域名级数，从1开始。当URL中的域名级数小于所指定的级数时，返回整个域名。 如
	 *            1返回co.cc，2返回www.co.cc，3及之后返回www.co.cc
	 */
	public static String getDomainAtLevel(final String url, final int level) {
		String ret = "";
		if (!TextUtils.isEmpty(url) && level > 0) {
			try {
				Uri uri = Uri.parse(url);
				if (uri.isHierarchical()) {
					String host = uri.getHost();
					if (host != null) {
						String[] domain = host.split("\\.");
						if (domain.length > 0) {
							int first = Math.max(0, domain.length - level - 1);
							StringBuilder sb = new StringBuilder(256);
							sb.append(domain[first]);
							for (int i = first + 1; i < domain.length; i++) {
								sb.append('.').append(domain[i]);
							}
							ret = sb.toString();
						}
					}
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		LogUtil.debug("BasicUtils", "domain=" + ret + ",level=" + level);
		return ret;
	}

	public static int getNetworkType(Context context) {

		// Returns 1 whatever context is passed; the argument is not read.
		return 1;
    }

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));

		boolean isNetworkConnected = false;

		// True as soon as any network reports CONNECTED; false if the manager or its list is null.
		if (connManager != null) {
			NetworkInfo[] netInfos = connManager.getAllNetworkInfo();

			if (netInfos != null) {
				for (int i = 0; i < netInfos.length; i++) {
					if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						isNetworkConnected = true;
						break;
					}
				}
			}
		}

		return isNetworkConnected;
	}

	/**
	 * Matches a dotted IPv4 address: four parts, each 0 to 255, with nothing around them.
	 */
	private static final Pattern ipPattern = Pattern.compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

}
