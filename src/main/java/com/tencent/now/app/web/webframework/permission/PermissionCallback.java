/*
 * Receives permission outcomes, either as a list or as an array, each with the caller's request
 * code.
 */
package com.tencent.now.app.web.webframework.permission;

import java.util.List;

/**
 * 权限请求回调
 */

public interface PermissionCallback {
	void onDenied(final List<String> permissions, final int preBackCode);
	void onDeniedArray(final String[] permissions, final int preBackCode);
}
