package com.tencent.lcs.module.event;

import android.os.Bundle;

/**
 * An event posted through IPCEventCenter, by its name, with the bundle it was posted with.
 */
public interface OnMultiProcessEvent {
    void onRecv(String event, Bundle data);
}
