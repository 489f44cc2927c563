/*
 * Holds static flags for the pay and ShangFen features. The ShangFen build checks compare
 * AppConfig's client type, so they only give a meaningful answer after AppConfig.init has set the
 * app id.
 */
package com.tencent.component.utils;

import android.util.Log;

public class AppMisc {
    public static class Pay {
        static long payTimestamp;

        public static long getPayTimestamp() {
            return payTimestamp;
        }

    }

    public static class ShangFen {
        static boolean enabled = true;
        static boolean debugFlag = false;
        // 预加载下单页
        static boolean preloadEnabled = true;

        public static boolean isShangFenApp() {
            // Logs the client type on every call; 32002 is the value AppConfig.setAppId derives
            // from app id 2000.
            Log.i("appmisc", "" + AppConfig.getClientType());
            return AppConfig.getClientType() == 32002;
        }

        public static boolean isAltShangFenApp() {
            // 48002 results from app id 3000 in AppConfig.setAppId.
            return AppConfig.getClientType() == 48002;
        }

        /**
         * The booster build (client type 48002) gets the booster's order form.
         */
        public static boolean isThugs() {
            return isAltShangFenApp();
        }

        public static boolean isPreloadEnabled() {
            return preloadEnabled;
        }

        public static boolean isEnabled() {
            return enabled;
        }

        public static void setEnabled(boolean flag) {
            enabled = flag;
        }
    }
}
