/*
 * Generic callback reporting an event id with an optional message and payload.
 */
package com.tencent.now.app.roomsig;

import android.support.annotation.Nullable;

public interface ISigCallback<T> {
    void onEvent(int msgId, @Nullable String msg, @Nullable T data);
}
