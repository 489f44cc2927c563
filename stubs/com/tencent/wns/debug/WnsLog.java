// Stand-in for the WNS SDK's debug log switch: whether the SDK's own log lines also go to logcat.
package com.tencent.wns.debug;

public class WnsLog {

  private static final WnsLog INSTANCE = new WnsLog();

  private volatile boolean toLogcat = true;

  public static WnsLog a() {
    return INSTANCE;
  }

  /** Turns the logcat copy of the SDK log on or off. */
  public void a(boolean enabled) {
    toLogcat = enabled;
  }

  public boolean isToLogcat() {
    return toLogcat;
  }
}
