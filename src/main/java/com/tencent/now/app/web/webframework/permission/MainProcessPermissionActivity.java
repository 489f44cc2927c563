package com.tencent.now.app.web.webframework.permission;

/**
 * Asks for permissions on behalf of pages in the main process; the manifest puts it there.
 */
public class MainProcessPermissionActivity extends BasePermissionActivity {
}
