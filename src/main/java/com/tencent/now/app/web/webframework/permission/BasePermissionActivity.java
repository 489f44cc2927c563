/*
 * Runs one runtime permission request on behalf of a static listener. It reads the permission list
 * from its intent, asks for the permissions on API 23 and above, and passes the result to the
 * listener before finishing. Without a list, without a listener, or below API 23, it finishes
 * without asking.
 */
package com.tencent.now.app.web.webframework.permission;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

/**
 * 用于处理同意授权结果事件
 */

public class BasePermissionActivity extends Activity {

	/**
	 * Static, so the requester can register it before the activity starts; it is cleared after a
	 * result, on destroy, or when no list is passed, so each listener serves one request.
	 */
	private static PermissionListener listener;
	public static final String KEY_PERMISSION_LIST = "permission_list";


	public static void setPermissionListener(PermissionListener permissionListener) {
		listener = permissionListener;
	}

	public interface PermissionListener {
		void onPermissionResult(final String[] permissions, final int[] grantResults);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getWindow() != null) {
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSION_LIST);
		if (permissions == null) {
			listener = null;
			finish();
			return;
		}

		if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The request code is always 1; the listener receives the result regardless of the
			// code.
			requestPermissions(permissions, 1);
		} else {
			finish();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		if (listener != null) {
			listener.onPermissionResult(permissions, grantResults);
		}
		listener = null;
		finish();
	}

	@Override
	protected void onDestroy() {
		listener = null;
		super.onDestroy();
	}
}
