/*
 * Reads system memory figures from /proc/meminfo by calling Android's hidden Process.readProcLines
 * through reflection. readMemInfo fills a four-slot array in the order total, free, buffers,
 * cached. The two getters each call it again and pick or sum slots. If reflection or reading
 * fails, the exception is printed and the array stays all zero.
 */
package com.tencent.now.app.videoroom.logic;

import java.lang.reflect.Method;

public class MemInfoUtils {
  public static long[] readMemInfo() {
    long[] results = new long[4];
    try {
      Class<?> process = Class.forName("android.os.Process");
      Method readProcLines =
          process.getMethod("readProcLines", String.class, String[].class, long[].class);
      Object arglist[] = new Object[3];
      final String[] mMemInfoFields =
          new String[] { "MemTotal:", "MemFree:", "Buffers:", "Cached:" };
      long[] mMemInfoSizes = new long[mMemInfoFields.length];
      mMemInfoSizes[0] = 30;
      mMemInfoSizes[1] = -30;
      arglist[0] = new String("/proc/meminfo");
      arglist[1] = mMemInfoFields;
      arglist[2] = mMemInfoSizes;
      if (readProcLines != null) {
        readProcLines.invoke(null, arglist);
        for (int i = 0; i < mMemInfoSizes.length; i++) {
          // /proc/meminfo reports kB, so dividing by 1024 gives truncated megabytes; for example,
          // 3145728 kB becomes 3072.
          results[i] = mMemInfoSizes[i] / 1024;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return results;
  }

  public static long getAvailableMemory() {
    long[] meminfo = readMemInfo();
    // Sums free, buffers and cached megabytes, giving 0 when reading failed.
    return meminfo[1] + meminfo[2] + meminfo[3];
  }

  public static long getTotalMemory() {
    long[] meminfo = readMemInfo();
    return meminfo[0];
  }
}
