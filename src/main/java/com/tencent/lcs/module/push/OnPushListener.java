package com.tencent.lcs.module.push;

import android.os.Bundle;

/**
 * Receives, in a client process, the pushes PushCenter forwards: KEY_PUSH_CMD, KEY_PUSH_DATA and
 * the push's own keys such as "rid".
 */
public interface OnPushListener {
    void onPush(Bundle pushData);
}
