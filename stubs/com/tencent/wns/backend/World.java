// Part of the stand-ins for the outside world (WNS and the servers behind it, QQ, WeChat, IM), not
// of any SDK. Servers outlive an app process, and SDK singletons live as long as one; on a host
// where every test builds a new Application inside one JVM, both are kept here, one set per
// Application, so that a new app run starts with a fresh world.
package com.tencent.wns.backend;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class World {

  private static Application owner;
  private static Map<Class<?>, Object> parts = new HashMap<Class<?>, Object>();
  private static Handler network;

  private World() {
  }

  /** The one instance of the given stand-in part for the running app; made on first use. */
  public static synchronized <T> T get(Class<T> type) {
    renewIfNewApp();
    Object part = parts.get(type);
    if (part == null) {
      try {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        part = constructor.newInstance();
      } catch (Exception e) {
        throw new IllegalStateException("cannot make " + type.getName(), e);
      }
      parts.put(type, part);
    }
    return type.cast(part);
  }

  public static synchronized Application app() {
    renewIfNewApp();
    return owner;
  }

  /**
   * The "network": every exchange between the app and the outside world is a message on the main
   * looper, so replies and pushes arrive in order and a test drives them by idling that looper.
   */
  public static synchronized Handler network() {
    renewIfNewApp();
    if (network == null) {
      network = new Handler(Looper.getMainLooper());
    }
    return network;
  }

  private static void renewIfNewApp() {
    Application app = ActivityThread.currentApplication();
    if (app != owner) {
      owner = app;
      parts = new HashMap<Class<?>, Object>();
      network = null;
    }
  }
}
