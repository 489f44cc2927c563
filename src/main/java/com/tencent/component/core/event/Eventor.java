/*
 * Keeps every listener it registers with EventCenter in its own list, so the owner can unregister
 * them all together with removeAll; addOnEvent returns the Eventor so calls can chain.
 */
package com.tencent.component.core.event;

import com.tencent.component.core.event.impl.OnEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one owner's listeners on the EventCenter, so the owner can drop them all at once.
 */
public class Eventor {

    private final List<OnEvent> listeners = new ArrayList<OnEvent>();

    public <T> Eventor addOnEvent(OnEvent<T> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        // The listener is in the list before it is registered, and registration runs outside the
        // lock.
        EventCenter.register(listener);
        return this;
    }

    public <T> Eventor subscribe(OnEvent<T> listener) {
        return addOnEvent(listener);
    }

    public void removeAll() {
        synchronized (listeners) {
            for (OnEvent listener : listeners) {
                EventCenter.unregister(listener);
            }
            // Emptying the list after the loop means a second removeAll unregisters nothing.
            listeners.clear();
        }
    }

    public void clear() {
        removeAll();
    }
}
