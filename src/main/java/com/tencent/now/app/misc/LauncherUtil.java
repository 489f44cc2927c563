/*
 * Holds a global launch source string that starts as "unknown".
 */
package com.tencent.now.app.misc;

import java.util.HashMap;
import java.util.Map;

public class LauncherUtil
{
  public static String launchSource = "unknown";
  private static final Map<Long, Integer> appCache = new HashMap();
}
