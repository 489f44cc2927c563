/*
 * Wraps a ContentValues map that subclasses fill, and inserts it at the URI the subclass supplies.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider.base;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

public abstract class AbstractContentValues
{
  protected final ContentValues values = new ContentValues();

  public abstract Uri getContentUri();

  /**
   * Returns the field itself, so changes made by callers go into the next insert.
   */
  public ContentValues getValues()
  {
    return this.values;
  }

  public Uri insert(ContentResolver contentResolver)
  {
    return contentResolver.insert(getContentUri(), getValues());
  }
}
