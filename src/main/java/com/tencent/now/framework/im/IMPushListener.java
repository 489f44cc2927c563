/*
 * Callback for one global push type, receiving its content string unchanged.
 */
package com.tencent.now.framework.im;

public interface IMPushListener {
    void onPush(String data);
}
