/*
 * Reads the status bar height once, when the manager is built, and keeps it in a final field.
 * Later window changes are not reflected.
 */
package com.tencent.misc.widget;

import android.app.Activity;

import com.tencent.misc.utils.DeviceManager;

/**
 * Reads the system bar sizes of an activity's window.
 */
public class SystemBarTintManager {

    private final SystemBarConfig config;

    public SystemBarTintManager(Activity activity) {
        config = new SystemBarConfig(activity);
    }

    public SystemBarConfig getConfig() {
        return config;
    }

    public static class SystemBarConfig {
        private final int statusBarHeight;

        private SystemBarConfig(Activity activity) {
            // This is 0 when the system declares no status bar height.
            statusBarHeight = DeviceManager.getStatusBarHeight(activity);
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
