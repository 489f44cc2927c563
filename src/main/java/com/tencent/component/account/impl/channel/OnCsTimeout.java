/*
 * Callback with no arguments, stored as a task's timeoutCallback through InnerChannelTask.
 */
package com.tencent.component.account.impl.channel;

public interface OnCsTimeout {
    void onTimeout();
}
