/*
 * Returns the current process name; when that name is empty, builds with the dev app id get a
 * fixed tool-process name and others get "".
 */
package com.tencent.component.utils;

import android.content.Context;
import android.text.TextUtils;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        String name = com.tencent.base.util.ProcessUtils.getCurrentProcessName(context);
        if (TextUtils.isEmpty(name)) {
            if (AppConfig.isDevAppId()) {
                return "com.tencent.mobileqq:tool";
            } else {
                return "";
            }
        }

        return name;
    }
}
