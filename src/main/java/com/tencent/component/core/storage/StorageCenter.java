/*
 * Static facade that keeps ints, longs, strings and booleans in a SharedPreferences instance and
 * keeps byte arrays in the key/value table of a StorageDbHelper database. init fills both holders
 * on the single static instance and must be called before any other method, because prefs and
 * dbHelper are null until then. The typed getters fall back to the caller's default when the
 * stored value has another type.
 */
package com.tencent.component.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tencent.component.core.storage.impl.StorageDbHelper;
import com.tencent.mqq.shared_file_accessor.SharedPreferencesProxyManager;

/**
 * 使用SharedPreference和sqlite数据库一起存储数据
 * 
 */
public class StorageCenter {
    private static StorageCenter instance = new StorageCenter();

    private static SharedPreferencesProxyManager proxyManager = SharedPreferencesProxyManager.a();
    private SharedPreferences prefs;

    private StorageDbHelper dbHelper;

    /**
     * Returns null until init has run.
     */
    public static StorageDbHelper getDbHelper() {
        return instance.dbHelper;
    }

    public static void init(Context context, String prefName) {
        proxyManager.a(context);
        instance.prefs = proxyManager.a(prefName, Context.MODE_PRIVATE);
        instance.dbHelper = new StorageDbHelper(context, "storagecenter");
        Log.v("ReportCenter_thc", "StorageCenter init sdb= " + instance.dbHelper);
    }

    public static void putInt(String key, int value) {
        // Each put opens its own editor and commits synchronously, so the value is on disk when
        // the method returns.
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = instance.prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putBytes(String key, byte[] value) {
        // A null array is ignored, so any bytes already stored under key stay in place.
        if (value != null) {
        		instance.dbHelper.putBytes(key, value);
        }
    }

    /**
     * This long overload writes to preferences, while the byte[] overload below writes to the
     * database table.
     */
    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, byte[] value) {
        putBytes(key, value);
    }

    public static int getInt(String key, int defValue) {
        try {
            return instance.prefs.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static long getLong(String key, long defValue) {
        try {
            return instance.prefs.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getString(String key, String defValue) {
        try {
            return instance.prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return instance.prefs.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Returns null when nothing is stored under key or when key is null.
     */
    public static byte[] getBytes(String key) {
    	return instance.dbHelper.getBytes(key);
    }

    public static byte[] get(String key) {
        return getBytes(key);
    }
}
