// Stand-in for the shared base library's ProcessUtils. On a device the name comes from the
// running-process list; on a host that runs all of the app's processes in one JVM, the start sets
// the name Android would have given the process (setProcessName).
package com.tencent.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {

  private static volatile String processName;

  private ProcessUtils() {
  }

  /** Fixes the name this process reports; null goes back to asking the system. */
  public static void setProcessName(String name) {
    processName = name;
  }

  public static String getProcessName(Context context) {
    return getCurrentProcessName(context);
  }

  /**
   * The set name, else the running process with this pid, else the application's process name
   * from its manifest (the package name unless android:process says otherwise).
   */
  public static String getCurrentProcessName(Context context) {
    if (processName != null) {
      return processName;
    }
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
    if (processes != null) {
      int pid = Process.myPid();
      for (ActivityManager.RunningAppProcessInfo info : processes) {
        if (info.pid == pid && info.processName != null) {
          return info.processName;
        }
      }
    }
    return context.getApplicationInfo().processName;
  }

  /** The main process carries the bare package name, with no ":suffix". */
  public static boolean isMainProcess(Context context) {
    return context.getPackageName().equals(getCurrentProcessName(context));
  }
}
