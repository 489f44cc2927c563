/*
 * Static entry point that routes int, long and boolean writes and int and long reads to one shared
 * PreferencesStorageModule held by a MultiProcessStorageImpl. init must run first, because the
 * module stays null until then. Before init, puts are silently dropped and gets return the
 * caller's default. Reads also fall back to the default when the module throws, for example when
 * the key is missing.
 */
package com.tencent.component.core.multiprocessstorage;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MultiProcessStorageCenter
{
  private static MultiProcessStorageImpl storageImpl = new MultiProcessStorageImpl();

  private MultiProcessStorageCenter()
  {
  }

  public static void init(Context context)
  {
    storageImpl.init(context);
  }

  public static void putInt(String key, int value)
  {
    // The null check is what makes calls made before init a harmless no-op rather than a
    // NullPointerException.
    if (storageImpl.getModule() != null)
      storageImpl.getModule().putInt(key, value);
  }

  public static void putLong(String key, long value)
  {
    if (storageImpl.getModule() != null)
      storageImpl.getModule().putLong(key, value);
  }

  public static void putBoolean(String key, boolean value)
  {
    if (storageImpl.getModule() != null)
      storageImpl.getModule().putBoolean(key, value);
  }

  public static int getInt(String key, int defaultValue)
  {
    // Example: getInt("k", 5) with no stored "k" makes getString throw ItemNotFoundException,
    // which lands in the catch, so 5 is returned.
    if (storageImpl.getModule() != null)
      try
      {
        int value = storageImpl.getModule().getInt(key);
        defaultValue = value;
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    return defaultValue;
  }

  public static long getLong(String key, long defaultValue)
  {
    if (storageImpl.getModule() != null)
      try
      {
        long value = storageImpl.getModule().getLong(key);
        defaultValue = value;
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    return defaultValue;
  }
}
