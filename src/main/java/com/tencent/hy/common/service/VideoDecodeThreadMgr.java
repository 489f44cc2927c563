package com.tencent.hy.common.service;

import android.os.HandlerThread;

/**
 * 视频解码线程管理
 */
public class VideoDecodeThreadMgr {

    /**
     * The decode thread, null while none is running.
     */
    private static HandlerThread decodeThread = null;

    /**
     * Quits the decode thread if one is running. Safe to call more than once.
     */
    public static synchronized void release() {
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
    }
}
