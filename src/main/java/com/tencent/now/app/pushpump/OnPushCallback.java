/*
 * Receives one push as its command number, raw payload and extra bundle.
 */
package com.tencent.now.app.pushpump;

import android.os.Bundle;

/**
 * 功能模块的push回调，由PushPumpMgr按PushType分发
 */
public interface OnPushCallback
{
    void callback(int cmd, byte[] data, Bundle extra);
}
