package com.tencent.now.app.web.webframework.permission;

/**
 * Asks for permissions on behalf of pages in the web process; the manifest puts it there.
 */
public class WebProcessPermissionActivity extends BasePermissionActivity {
}
