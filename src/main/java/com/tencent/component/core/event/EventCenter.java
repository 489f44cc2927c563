/*
 * Listeners are stored as Subscriber records. Each record pairs the listener with the event class
 * read once, by reflection, from its OnEvent<T> declaration when it registers. post walks a
 * copy-on-write list, so registering or unregistering during delivery does not disturb the loop in
 * progress. Registering the same listener twice makes it receive each event twice, and one
 * unregister call removes both entries.
 */
package com.tencent.component.core.event;

import com.tencent.component.core.event.impl.OnEvent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus. A posted event goes, on the posting thread, to every registered listener
 * whose event type the event is an instance of.
 */
public class EventCenter {

    /**
     * Pairs a listener with the class its events must be an instance of. The class is resolved at
     * registration, so post needs no reflection.
     */
    private static class Subscriber {
        final Class<?> type;
        final OnEvent listener;

        Subscriber(Class<?> type, OnEvent listener) {
            this.type = type;
            this.listener = listener;
        }
    }

    /**
     * Copy-on-write, so loops in post and unregister run over a snapshot, and removing inside them
     * does not throw ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<Subscriber> subscribers = new CopyOnWriteArrayList<Subscriber>();

    /**
     * Does nothing, because the subscriber list is ready once the class is loaded.
     */
    public static void init() {
    }

    @SuppressWarnings("unchecked")
    public static void post(Object event) {
        for (Subscriber subscriber : subscribers) {
            // isInstance also matches subclasses of the listener's type. A null event matches no
            // subscriber, and a listener whose type fell back to Object receives every non-null
            // event.
            if (subscriber.type.isInstance(event)) {
                // Runs synchronously on the posting thread. An exception thrown here stops
                // delivery to the rest of the list and reaches the caller of post.
                subscriber.listener.onEvent(event);
            }
        }
    }

    static void register(OnEvent listener) {
        // register and unregister are package-private, so only code in this package can add or
        // remove listeners.
        subscribers.add(new Subscriber(eventType(listener.getClass()), listener));
    }

    static void unregister(OnEvent listener) {
        for (Subscriber subscriber : subscribers) {
            if (subscriber.listener == listener) {
                // Matches by identity, so each entry for this exact listener instance is removed.
                subscribers.remove(subscriber);
            }
        }
    }

    /**
     * The T of OnEvent&lt;T&gt; as declared by clazz or one of its superclasses.
     */
    private static Class<?> eventType(Class<?> clazz) {
        // Walks up the superclass chain, so a listener that inherits its OnEvent<T> declaration
        // still resolves to T.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnEvent.class) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    // For a parameterized event type such as OnEvent<List<String>>, the raw List
                    // is used. Type arguments are erased at runtime, so post cannot check the
                    // String part.
                    if (arg instanceof ParameterizedType) {
                        arg = ((ParameterizedType) arg).getRawType();
                    }
                    // A type variable or wildcard is not a Class, so the search moves on to the
                    // next interface or superclass.
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        // No concrete type was found, for example when a listener implements raw OnEvent. Object
        // then makes the listener receive all non-null events.
        return Object.class;
    }
}
