/*
 * SQLiteOpenHelper at schema version 8 with two tables: app_data_table, a key/value blob store
 * behind putBytes and getBytes, and a table built from ReportDataTable's fields. One writable
 * database is shared by reference counting. acquireDatabase opens it for the first holder,
 * releaseDatabase closes it when the last holder lets go, and lock guards the count and the
 * handle.
 */
package com.tencent.component.core.storage.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Field;

public class StorageDbHelper extends SQLiteOpenHelper {
	private static final String APP_DATA_TABLE = "app_data_table";
	
    private SQLiteDatabase database = null;
    /**
     * Number of acquireDatabase calls not yet matched by releaseDatabase.
     */
    private int openCount = 0;
    private Object lock = new Object();
	
    public StorageDbHelper(Context context, String name) {
		super(context, name, null, 8);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
        try {
        	LogUtil.i("StorageDbHelper", "onCreate--------");
        	createAppDataTable(db);
        	createTable(db, ReportDataTable.class);
        } catch (SQLException sqle) {
        }
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.e("StorageDbHelper", "onUpgrade oldVersion = " + oldVersion + ", newVersion = " + newVersion);
		db.beginTransaction();
        try {
            // Any upgrade from below 8 to 8 or above, such as 7 to 8, drops and recreates the
            // report table and loses its rows; app_data_table is left as it is.
            if (oldVersion < 8 && newVersion >= 8) {
            	dropTable(db, ReportDataTable.class);
            	createTable(db, ReportDataTable.class);
            }
            db.setTransactionSuccessful();
        } catch (SQLException sqle) {
        } finally {
            db.endTransaction();
        }
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.e("StorageDbHelper", "onDowngrade oldVersion = " + oldVersion + ", newVersion = " + newVersion);
		// A downgrade rebuilds only app_data_table, discarding the stored bytes, and leaves the
		// report table in place.
		db.beginTransaction();
        try {
        	dropAppDataTable(db);
        	createAppDataTable(db);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
        } finally {
            db.endTransaction();
        }
	}
	
	/**
	 * Starts with an autoincrement id column, then adds one column per declared field except id
	 * and _id, typed by DBUtils.getColumnType on the field's type name.
	 */
	private static String buildCreateTableSql(Class<?> clazz) {
        StringBuilder tableSql = new StringBuilder();
        String tableName = DBUtils.getTableName(clazz);
        tableSql.append("create table ").append(tableName).append(" (").append("id ")
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            String fieldNameStr = field.getName();
            String fieldTypeStr = field.getType().getName();
            Log.v("StorageDbHelper", "getCreateTableSql, fieldName = " + fieldNameStr + ", fieldType = " + fieldTypeStr);
            if (!fieldNameStr.equalsIgnoreCase("_id") && !fieldNameStr.equalsIgnoreCase("id")) {
                tableSql.append(fieldNameStr + " ").append(DBUtils.getColumnType(fieldTypeStr))
                        .append(", ");
            }
        }

        // Every column is followed by ", ", so the last two characters become ")", turning "(id
        // ..., name T, " into "(id ..., name T)".
        int dotIndex = tableSql.length() - 2;
        tableSql.replace(dotIndex, dotIndex + 2, ")");
        
        LogUtil.e("StorageDbHelper", "the result is " + tableSql.toString());

        return tableSql.toString();
	}
	
	static void createTable(SQLiteDatabase db, Class<?> clazz) {
		String createSql = buildCreateTableSql(clazz);
		LogUtil.e("StorageDbHelper", "createTable, createSql = " + createSql);
		db.execSQL(createSql);
	}
	
	/**
	 * Errors are logged rather than thrown, so onUpgrade goes on to createTable.
	 */
	static void dropTable(SQLiteDatabase db, Class<?> clazz) {
		String table = DBUtils.getTableName(clazz);
		try {
			db.execSQL("DROP TABLE IF EXISTS " + table);			
		} catch (Exception e) {
			LogUtil.e("StorageDbHelper", e.getMessage());
		}
	}
	
	static void createAppDataTable(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run against a database that already has the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + APP_DATA_TABLE +
				" (key VARCHAR PRIMARY KEY, value BLOB)");
	}
	
	static void dropAppDataTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + APP_DATA_TABLE);
	}
	
	public SQLiteDatabase acquireDatabase() {
		synchronized (lock) {
			// Only the first holder opens the database; the count rises even if opening failed,
			// and then null is returned. Two acquires give a count of 2, the first release leaves
			// the database open at 1, and the second closes it at 0.
			if (openCount == 0 && database == null) {
				try {
					database = getWritableDatabase();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			++openCount;
		}
		return database;
	}
	
	public void releaseDatabase() {
		synchronized (lock) {
			--openCount;
			// Extra releases are clamped at zero.
			if (openCount < 0) {
				openCount = 0;
			}
			
			if (database != null && database.isOpen() && openCount == 0) {
				database.close();
				database = null;
			}
		}
	}
	
	public void putBytes(String key, byte[] value) {
		acquireDatabase();
    	try {
    		ContentValues values = new ContentValues();
    		values.put("key", key);
    		values.put("value", value);
    		// replace overwrites any row with the same key, since key is the primary key; errors
    		// are swallowed.
    		database.replace(APP_DATA_TABLE, (String)null, values);
    	} catch (Exception e) {
    		
    	} finally {
    		releaseDatabase();
    	}
	}
	
	/**
	 * A null key returns null without opening the database, and a missing key also gives null.
	 * Column 1 of the projection holds value.
	 */
	public byte[] getBytes(String key) {
		byte[] ret = null;
		if (key != null) {
			acquireDatabase();
	    	Cursor cursor = null;
	    	try {
	    		cursor = database.query(APP_DATA_TABLE, new String[] {"key", "value"}, "key=?", new String[] {key}, null, null, null, null);
	    		if (cursor.moveToNext()) {
	    			ret = cursor.getBlob(1);
	    		}
	    	} catch (Exception e) {
	    		e.getMessage();
	    	} finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	            
	            releaseDatabase();
	    	}
		}
		
    	return ret;
	}

}
