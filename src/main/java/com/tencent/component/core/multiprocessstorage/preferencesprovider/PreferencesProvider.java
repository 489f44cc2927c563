package com.tencent.component.core.multiprocessstorage.preferencesprovider;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.base.BaseContentProvider;
import com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences.PreferencesColumns;

/**
 * Holds the multi-process preferences in one database, so every process reads and writes the
 * same values through the ContentResolver. The authority differs by app variant and is set
 * before the first use.
 */
public class PreferencesProvider extends BaseContentProvider
{
  private static final String DATABASE_NAME = "preferences_provider.db";
  private static final int DATABASE_VERSION = 1;

  public static String CONTENT_URI_BASE = "content://com.tencent.nowgreenhand.preferencesprovider.provider";

  public static void setAuthority(String authority)
  {
    CONTENT_URI_BASE = "content://" + authority;
    PreferencesColumns.CONTENT_URI = Uri.parse(CONTENT_URI_BASE + "/" + PreferencesColumns.TABLE_NAME);
  }

  @Override
  protected SQLiteOpenHelper createSqLiteOpenHelper()
  {
    return new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION)
    {
      @Override
      public void onCreate(SQLiteDatabase db)
      {
        // One row per (module, key); inserting the pair again replaces its value.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PreferencesColumns.TABLE_NAME + " ("
            + PreferencesColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PreferencesColumns.MODULE + " TEXT, "
            + PreferencesColumns.KEY + " TEXT NOT NULL, "
            + PreferencesColumns.VALUE + " TEXT, "
            + "UNIQUE (" + PreferencesColumns.MODULE + ", " + PreferencesColumns.KEY + "))");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
      {
      }
    };
  }
}
