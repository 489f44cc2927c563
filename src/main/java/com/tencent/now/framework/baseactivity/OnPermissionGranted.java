package com.tencent.now.framework.baseactivity;

/**
 * Called by AppActivity each time a page has its permissions granted.
 */
public interface OnPermissionGranted {
    void onGranted();
}
