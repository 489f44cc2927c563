package com.tencent.lcs.ipc;

/**
 * An LcsTask that got no reply: code 1 for a timeout, 2 for a reply without data.
 */
public interface OnLcsError
{
    void onError(int code, String msg);
}
