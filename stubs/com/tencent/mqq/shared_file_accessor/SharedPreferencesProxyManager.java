// Stand-in for the shared-file accessor's SharedPreferencesProxyManager, which hands out
// SharedPreferences by file name: here it hands on to the context's own SharedPreferences.
package com.tencent.mqq.shared_file_accessor;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesProxyManager {
  private static final SharedPreferencesProxyManager instance = new SharedPreferencesProxyManager();

  private Context context;

  public static SharedPreferencesProxyManager a() {
    return instance;
  }

  /** Sets the context the preferences are opened with. */
  public void a(Context context) {
    this.context = context;
  }

  /** The preferences file of the given name, opened in the given mode. */
  public SharedPreferences a(String name, int mode) {
    return context.getSharedPreferences(name, mode);
  }
}
