// Stand-in for the app's modified React Native ReactMarker: the listeners that get startup
// markers, with the renamed members the app calls (a(): remove all, a(listener): add).
package com.facebook.react.bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactMarker {

  public interface MarkerListener {
    void logMarker(ReactMarkerConstants name, String tag, int instanceKey);
  }

  private static final List<MarkerListener> listeners = new CopyOnWriteArrayList<MarkerListener>();

  /** Removes every listener. */
  public static void a() {
    listeners.clear();
  }

  /** Adds a listener. */
  public static void a(MarkerListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static void logMarker(ReactMarkerConstants name, String tag, int instanceKey) {
    for (MarkerListener listener : listeners) {
      listener.logMarker(name, tag, instanceKey);
    }
  }
}
