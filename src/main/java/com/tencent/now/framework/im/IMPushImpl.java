/*
 * Keeps global-push listeners per push type and calls them when dispatchPush receives a push of
 * that type. Each type gets its own concurrent queue, created on first registration and then kept,
 * so listeners can be added or removed from other threads even while a dispatch is iterating.
 */
package com.tencent.now.framework.im;

import com.tencent.component.core.log.LogUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IMPushImpl {
    private ConcurrentHashMap<Integer, ConcurrentLinkedQueue<IMPushListener>> listenersByType = new ConcurrentHashMap<>();

    protected void addListener(int type, IMPushListener listener) {
        if (listener != null) {
            ConcurrentLinkedQueue<IMPushListener> listeners = getListeners(type);
            if (listeners == null) {
                listeners = new ConcurrentLinkedQueue<>();
                // If another thread stored a queue first, putIfAbsent returns it and the listener
                // joins that queue, so no registration is lost.
                ConcurrentLinkedQueue<IMPushListener> existing = this.listenersByType.putIfAbsent(type, listeners);
                if (existing != null) {
                    listeners = existing;
                }
            }
            listeners.add(listener);
        }
    }

    protected void removeListener(int type, IMPushListener listener) {
        if (listener != null) {
            ConcurrentLinkedQueue<IMPushListener> listeners = getListeners(type);
            if (listeners == null) {
                return;
            }
            // Matches by identity and removes only the first match; an emptied queue stays in the
            // map.
            for (IMPushListener l : listeners) {
                if (l == listener) {
                    listeners.remove(l);
                    return;
                }
            }
        }
    }

    private ConcurrentLinkedQueue<IMPushListener> getListeners(int type) {
        ConcurrentLinkedQueue<IMPushListener> listeners = this.listenersByType.get(type);
        return listeners;
    }

    void dispatchPush(int type, String value) {
        ConcurrentLinkedQueue<IMPushListener> listeners = getListeners(type);
        if (listeners != null) {
            LogUtil.info("impushimpl", "onPush, listeners.size=" + listeners.size());
            // Listeners run on the caller's thread in registration order; ones added during the
            // loop may or may not be reached.
            for (IMPushListener l : listeners) {
                if (l != null) {
                    l.onPush(value);
                }
            }
        } else {
            LogUtil.info("impushimpl", "onPush, but listeners = null");
        }
    }
}
