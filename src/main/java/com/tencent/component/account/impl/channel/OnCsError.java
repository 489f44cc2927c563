/*
 * Callback for a channel task error, receiving an integer code and message text.
 */
package com.tencent.component.account.impl.channel;

public interface OnCsError {
    void onError(int code, String message);
}
