/*
 * Maps each ContentResolver call to one table of the SQLite database that a subclass builds in
 * createSqLiteOpenHelper. The table name comes from the URI's last path segment. onCreate must run
 * first, since every operation uses the helper it stores. Writes notify observers of the URI only
 * when they change something, and query cursors watch that same URI, so readers hear of later
 * writes. The static with* helpers add the query parameters that query reads back.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider.base;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * A provider over one SQLite database whose tables are named by the last path segment of the
 * URI. DISTINCT, GROUP BY, HAVING and LIMIT of a query travel as URI query parameters.
 */
public abstract class BaseContentProvider extends ContentProvider {
    public static final String QUERY_DISTINCT = "QUERY_DISTINCT";
    public static final String QUERY_GROUP_BY = "QUERY_GROUP_BY";
    public static final String QUERY_HAVING = "QUERY_HAVING";
    public static final String QUERY_LIMIT = "QUERY_LIMIT";

    private SQLiteOpenHelper sqLiteOpenHelper;

    protected abstract SQLiteOpenHelper createSqLiteOpenHelper();

    @Override
    public boolean onCreate() {
        sqLiteOpenHelper = createSqLiteOpenHelper();
        return true;
    }

    private static String table(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    /**
     * A row that repeats a unique key of the table replaces the old row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // CONFLICT_REPLACE deletes any row that clashes on a unique constraint and inserts the new
        // one, so the returned id is a fresh row id, not the old row's.
        long rowId = sqLiteOpenHelper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // -1 means nothing was inserted, so no change is notified and the caller gets null.
        if (rowId == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int res = sqLiteOpenHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int res = sqLiteOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        if (res != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A missing parameter parses to false.
        boolean distinct = Boolean.parseBoolean(uri.getQueryParameter(QUERY_DISTINCT));
        // Absent group-by, having and limit parameters come back as null, which the database
        // treats as no such clause.
        Cursor res = sqLiteOpenHelper.getReadableDatabase().query(distinct, table(uri), projection, selection, selectionArgs,
                uri.getQueryParameter(QUERY_GROUP_BY), uri.getQueryParameter(QUERY_HAVING), sortOrder,
                uri.getQueryParameter(QUERY_LIMIT));
        res.setNotificationUri(getContext().getContentResolver(), uri);
        return res;
    }

    public static Uri withDistinct(Uri uri, boolean distinct) {
        // Each call appends another parameter; if one is added twice, getQueryParameter in query
        // returns the first value.
        return uri.buildUpon().appendQueryParameter(QUERY_DISTINCT, String.valueOf(distinct)).build();
    }

    public static Uri withGroupBy(Uri uri, String groupBy) {
        return uri.buildUpon().appendQueryParameter(QUERY_GROUP_BY, groupBy).build();
    }

    public static Uri withHaving(Uri uri, String having) {
        return uri.buildUpon().appendQueryParameter(QUERY_HAVING, having).build();
    }

    /**
     * The limit is passed as text, e.g. "10", or "5,10" to skip 5 rows and return 10.
     */
    public static Uri withLimit(Uri uri, String limit) {
        return uri.buildUpon().appendQueryParameter(QUERY_LIMIT, limit).build();
    }
}
