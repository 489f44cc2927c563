package com.tencent.qt.framework.util;

import android.content.Context;

/**
 * Holds the application context the framework's utilities use.
 */
public class R {

  private static Context context;

  public static void init(Context context) {
    R.context = context.getApplicationContext();
  }
}
