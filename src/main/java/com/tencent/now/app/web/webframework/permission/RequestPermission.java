/*
 * Chains setters and then calls request(). Below API 23, or when every permission is already
 * granted, it reports through notifyAllGranted right away. Otherwise it registers itself as the
 * static listener of the activity for the current process and starts that activity with the
 * still-denied permissions. onPermissionResult collects whatever was refused and calls one of the
 * two notify methods. deniedPermissions connects request() to the result, so request() must run
 * before any result arrives.
 */
package com.tencent.now.app.web.webframework.permission;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 6.0权限请求统一接口
 */

public class RequestPermission implements BasePermissionActivity.PermissionListener {

	private PermissionCallback callback;

	//请求列表
	private String[] permissions;
	//返回码
	private int requestCode;

	//当前没同意的权限
	private String[] deniedPermissions;


	public RequestPermission setPermissions(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	public RequestPermission setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	public RequestPermission setCallback(PermissionCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * setPermissions must be called first, because filterDenied iterates that array.
	 */
	public void request() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			notifyAllGranted();
		} else {
			//过滤已授权的
			deniedPermissions = filterDenied(permissions);
			// Only permissions that are not yet granted are requested; if none remain, no activity
			// is started.
			if (deniedPermissions.length > 0) {
				Intent activity;
				// Each process has its own activity class, and the listener is stored on the same
				// class that is started.
				if (isMainProcess()) {
					MainProcessPermissionActivity.setPermissionListener(this);
					activity = new Intent(AppRuntime.getContext(), MainProcessPermissionActivity.class);
				} else {
					WebProcessPermissionActivity.setPermissionListener(this);
					activity = new Intent(AppRuntime.getContext(), WebProcessPermissionActivity.class);
				}
				activity.putExtra(BasePermissionActivity.KEY_PERMISSION_LIST, deniedPermissions);
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppRuntime.getContext().startActivity(activity);
			} else {
				notifyAllGranted();
			}
		}
	}

	/**
	 * 过滤掉已经同意了的权限
	 *
	 * @param permissions 权限列表
	 * @return 未同意的权限列表
	 */
	private String[] filterDenied(String... permissions) {
		// E.g. for CAMERA and RECORD_AUDIO with CAMERA already granted, only RECORD_AUDIO is
		// returned.
		final List<String> deniedList = new ArrayList<>(1);
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(AppRuntime.getContext(), permission)
					!= PackageManager.PERMISSION_GRANTED) {
				deniedList.add(permission);
			}
		}
		//没授权的为list
		return deniedList.toArray(new String[deniedList.size()]);
	}

	@Override
	public void onPermissionResult(String[] permissions, int[] grantResults) {
		final List<String> deniedList = new ArrayList<>();
		// grantResults is indexed in parallel with permissions. Empty arrays mean the request was
		// dismissed, so every permission that was asked for is reported as denied.
		if (grantResults.length == 0) {
			Collections.addAll(deniedList, deniedPermissions);
		}
		// E.g. for [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED], only RECORD_AUDIO is
		// added.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				deniedList.add(permissions[i]);
			}
		}
		if (deniedList.isEmpty()) {
			//都同意了
			notifyAllGranted();
		} else {
			//部分未同意
			notifyDenied(deniedList);
		}
	}

	/**
	 * 通知全部同意了
	 */
	private void notifyAllGranted() {
		// Passes the full requested array, not only the denied ones, to onDeniedArray together
		// with the request code.
		if (callback != null) {
			callback.onDeniedArray(permissions, requestCode);
		}
	}

	/**
	 * 通知未同意列表
	 *
	 * @param deniedList 未同意列表
	 */
	private void notifyDenied(final List<String> deniedList) {
		if (callback != null) {
			callback.onDenied(deniedList, requestCode);
		}
	}

	/**
	 * Returns false, meaning the web-process path, when no activity manager is available.
	 */
	private boolean isMainProcess() {
		int myPid = android.os.Process.myPid();
		ActivityManager mActivityManager =
				(ActivityManager) AppRuntime.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (null == mActivityManager) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			// Main means this pid's process is the app's UI process (its user account); any other
			// name takes the web-process path.
			if (appProcess.pid == myPid && AppConfig.isUserAccount(appProcess.processName)) {
				LogUtil.i("RequestPermission", "in main process");
				return true;
			}
		}
		LogUtil.i("RequestPermission", "in web process");
		return false;
	}
}
