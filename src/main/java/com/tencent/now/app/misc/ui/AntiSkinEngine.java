/*
 * Tracks a skin-ready flag and whether the device runs Android 7.0 or later.
 */
package com.tencent.now.app.misc.ui;

import android.os.Build;

public class AntiSkinEngine
{
    private static boolean skinReady = false;

    static boolean isNougatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

}
