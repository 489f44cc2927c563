package com.tencent.now.framework.eventcenter;

import android.os.Bundle;

/**
 * Listener of one multi-process event, called with the event name and the bundle it was posted
 * with.
 */
public interface OnEvent {
    void onEvent(String name, Bundle data);
}
