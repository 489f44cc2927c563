/*
 * Callback that receives a task's response as raw bytes, set through InnerChannelTask.
 */
package com.tencent.component.account.impl.channel;

public interface OnCsRecv {
    void onRecv(byte[] data);
}
