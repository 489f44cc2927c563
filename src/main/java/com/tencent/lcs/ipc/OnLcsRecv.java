package com.tencent.lcs.ipc;

import android.os.Bundle;

/**
 * The reply bundle of an LcsTask, on the UI thread.
 */
public interface OnLcsRecv
{
    void onRecv(Bundle bundle);
}
