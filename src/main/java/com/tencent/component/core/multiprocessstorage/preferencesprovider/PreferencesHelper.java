/*
 * Stores and reads one text value per (module, key) through the ContentResolver, so the value goes
 * to the provider's shared database and not to this process's memory.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider;

import android.content.ContentResolver;
import android.content.Context;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences.PreferencesContentValues;
import com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences.PreferencesCursor;
import com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences.PreferencesSelection;

/**
 * Reads and writes (module, key) values through PreferencesProvider. Values are kept as text.
 */
public class PreferencesHelper
{
  private final ContentResolver contentResolver;

  public PreferencesHelper(Context context)
  {
    this.contentResolver = context.getContentResolver();
  }

  public void put(String module, String key, Object value)
  {
    // String.valueOf turns every value into text, so put(m, k, 5) stores "5" and a null value
    // stores "null"; inserting an existing pair replaces its row.
    new PreferencesContentValues().setModule(module).setKey(key).setValue(String.valueOf(value)).insert(this.contentResolver);
  }

  /**
   * Returns null when the module has no value for the key.
   */
  public String get(String module, String key)
  {
    PreferencesCursor cursor = new PreferencesSelection().filterByModule(module).and().filterByKey(key)
        .query(this.contentResolver, new String[] { "value" });
    if (cursor == null)
      return null;
    try
    {
      // Only the first row is read; (module, key) is unique in the table, so at most one row
      // matches.
      return cursor.moveToFirst() ? cursor.getValue() : null;
    }
    finally
    {
      // Closed in finally, so the cursor is released even when reading it throws.
      cursor.close();
    }
  }
}
