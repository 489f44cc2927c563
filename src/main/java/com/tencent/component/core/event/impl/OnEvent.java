package com.tencent.component.core.event.impl;

/**
 * Listener for events of type T. The type is read from the implementing class's generic
 * interface, so an implementer must name T (an anonymous class or a typed class, not a lambda).
 */
public interface OnEvent<T> {
    void onEvent(T event);
}
