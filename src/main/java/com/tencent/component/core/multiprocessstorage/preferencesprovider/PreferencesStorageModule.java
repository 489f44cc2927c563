/*
 * Gives typed access to a store whose values are read back as strings. Each put boxes the value
 * and passes it to PreferencesHelper, tagged with storeName. Each typed get fetches the text
 * through getString and then parses it. A missing key raises ItemNotFoundException, and text that
 * doesn't parse raises WrongTypeException.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.exception.ItemNotFoundException;
import com.tencent.component.core.multiprocessstorage.preferencesprovider.exception.WrongTypeException;

public class PreferencesStorageModule
{
  private final String storeName;
  private PreferencesHelper helper;

  /**
   * storeName is final and is passed with every helper call, so every key lives under that one
   * name.
   */
  public PreferencesStorageModule(Context context, String storeName)
  {
    this.storeName = storeName;
    this.helper = new PreferencesHelper(context);
  }

  public void putInt(@NonNull String key, int value)
  {
    this.helper.put(this.storeName, key, Integer.valueOf(value));
  }

  public void putLong(@NonNull String key, long value)
  {
    this.helper.put(this.storeName, key, Long.valueOf(value));
  }

  public void putBoolean(@NonNull String key, boolean value)
  {
    this.helper.put(this.storeName, key, Boolean.valueOf(value));
  }

  public int getInt(@NonNull String key)
    throws ItemNotFoundException
  {
    String value = getString(key);
    checkType(value, Integer.class, key);
    try
    {
      // Example: stored text "42" gives 42; text "abc" or text beyond int range throws
      // NumberFormatException, which is rethrown as WrongTypeException.
      return Integer.parseInt(value);
    }
    catch (NumberFormatException e)
    {
      throw new WrongTypeException(e);
    }
  }

  public long getLong(@NonNull String key)
    throws ItemNotFoundException
  {
    String value = getString(key);
    checkType(value, Long.class, key);
    try
    {
      return Long.parseLong(value);
    }
    catch (NumberFormatException e)
    {
      throw new WrongTypeException(e);
    }
  }

  /**
   * getInt and getLong both read through here, so a missing key surfaces to them as
   * ItemNotFoundException rather than as null.
   */
  public String getString(@NonNull String key)
    throws ItemNotFoundException
  {
    String value = this.helper.get(this.storeName, key);
    if (value == null)
      throw new ItemNotFoundException(String.format("Value for Key <%s> not found", new Object[] { key }));
    return value;
  }

  /**
   * Throws WrongTypeException naming the requested type when value is null.
   */
  private void checkType(@Nullable String value, Class<?> type, @NonNull String key)
    throws WrongTypeException
  {
    if (value == null)
      throw new WrongTypeException("The value for key <" + key + "> is null. You obviously saved this value as String and try to access it with type " + type.getSimpleName() + " which cannot be null.  Always use getString(key, defaultValue) when accessing data you saved with put(String).");
  }
}
