package com.tencent.lcs.module.bgswitch;

/**
 * Told, in every client process, when the app goes to the foreground or the background.
 */
public interface OnAppBackgroundListener {
    void onAppBackgroundChanged(boolean isForeground);
}
