// Stand-in for the shared base library's Global: the application context and package name the
// host hands over at start, with the few context calls the code makes through it.
package com.tencent.base;

import android.content.Context;
import android.content.Intent;

public final class Global {

  private static Context context;
  private static String packageName;

  private Global() {
  }

  /** What the host offers the library: report hooks and its app id. */
  public interface HostInterface {
    void setLastActionPoint(String ptValue);

    void setAppLaunchedPoint(String cgiURL, String deployName);

    void removePt(String cgiUrl, String moduleName);

    AbstractZZReport getZZReport();

    int getAppId();
  }

  /** A reporter the host may hand out through {@link HostInterface#getZZReport()}. */
  public abstract static class AbstractZZReport {
  }

  public static void setPackageName(String name) {
    packageName = name;
  }

  public static void init(Context ctx, HostInterface hostInterface) {
    context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
  }

  public static Context getContext() {
    return context;
  }

  /** Starts an activity from the application context, so the intent needs NEW_TASK. */
  public static void startActivity(Intent intent) {
    context.startActivity(intent);
  }

  public static Object getSystemService(String name) {
    return context.getSystemService(name);
  }
}
