package com.tencent.lcs.ipc;

/**
 * Waits for the core service: onReady once the account has come over, onTimeout when the service
 * is still not bound after 3 s.
 */
public interface OnLcsReady
{
    void onReady();

    void onTimeout();
}
