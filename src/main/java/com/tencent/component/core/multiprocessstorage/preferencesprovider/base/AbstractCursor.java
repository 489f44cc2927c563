/*
 * Wraps a Cursor and caches each column's index by name, so repeated reads by name skip the
 * lookup.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider.base;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.HashMap;

public abstract class AbstractCursor extends CursorWrapper
{
  private final HashMap<String, Integer> columnIndexCache;

  public AbstractCursor(Cursor cursor)
  {
    super(cursor);
    // Capacity 4n/3 at load factor 0.75 lets n columns fit without a resize; for example, 6
    // columns give capacity 8.
    this.columnIndexCache = new HashMap(4 * cursor.getColumnCount() / 3, 0.75F);
  }

  protected int findColumnIndex(String columnName)
  {
    Integer index = this.columnIndexCache.get(columnName);
    if (index == null)
    {
      // getColumnIndexOrThrow throws IllegalArgumentException for an unknown name, so nothing is
      // cached for that name.
      index = Integer.valueOf(getColumnIndexOrThrow(columnName));
      this.columnIndexCache.put(columnName, index);
    }
    return index.intValue();
  }

  public String getStringByColumn(String columnName)
  {
    int index = findColumnIndex(columnName);
    // A SQL NULL in the column comes back as Java null.
    return isNull(index) ? null : getString(index);
  }
}
