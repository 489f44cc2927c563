/*
 * Inserts, queries and deletes rows for entity objects in the StorageDbHelper database. Fields are
 * turned into ContentValues on write, and objects are filled through their setters on read. Each
 * operation takes the shared database with getDatabase and hands it back with releaseDatabase.
 * Writes skip id and _id so that SQLite assigns the key. Reads convert booleans, chars and Dates
 * from their stored int, string and long forms.
 */
package com.tencent.component.core.storage.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.tencent.component.core.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Maps entity classes to tables by reflection. Each non-static declared field is a column with the field's
 * name, and DBUtils.getTableName gives the table.
 */
public class DBManagerImpl implements IDBManager {
	
	/**
	 * May be null; then getDatabase yields null and every operation does nothing, with inserts
	 * returning false and query returning null.
	 */
	private StorageDbHelper dbHelper;
	
	public DBManagerImpl(StorageDbHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	private SQLiteDatabase getDatabase() {
		return (dbHelper == null ? null : dbHelper.acquireDatabase());
	}
	
	private void releaseDatabase() {
		if (dbHelper != null) {
			dbHelper.releaseDatabase();
		}
	}
	
    @Override
    public <T> boolean insertAll(ArrayList<T> data) {
    	// One transaction covers the whole list and the loop stops at the first failed insert. The
    	// transaction is still marked successful, so rows written before the failure are kept
    	// while the method returns false. An empty list returns true and a null list returns
    	// false.
    	boolean bSuccess = false;
    	
    	SQLiteDatabase sdb = getDatabase();
    	if (sdb != null && data != null) {
            sdb.beginTransaction();
            bSuccess = true;
            for (T entity : data) {
            	if (!insertObject(sdb, entity)) {
            		bSuccess = false;
            		break;
            	}
            }
            sdb.setTransactionSuccessful();
            sdb.endTransaction();
            releaseDatabase();
    	}
    	
    	return bSuccess;
    }
	
    @Override
    public <T> boolean insert(T entity) {
    	boolean bSuccess = false;
    	SQLiteDatabase sdb = getDatabase();
    	if (sdb != null) {
    		bSuccess = insertObject(sdb, entity);
    		releaseDatabase();
    	}
    	
    	return bSuccess;
    }
    
	/**
	 * SQLiteDatabase.insert reports failure as -1, so any non-negative row id counts as success; a
	 * full disk is also turned into false.
	 */
	private boolean insertObject(SQLiteDatabase sdb, Object obj) {
		boolean bSuccess = false;
		Class<?> clazz = obj.getClass();
		ContentValues values = buildValues(obj);
		try {
			long ret = sdb.insert(DBUtils.getTableName(clazz), null, values);
			if (ret >= 0) {
				bSuccess = true;
			}
		} catch (SQLiteFullException e) {
			bSuccess = false;
		}
		
		return bSuccess;
	}
	
	/**
	 * id and _id, in any letter case, are left out so that the id INTEGER PRIMARY KEY
	 * AUTOINCREMENT column created by StorageDbHelper gets its value from SQLite.
	 */
	private ContentValues buildValues(Object entity) {
		Field[] fields = getColumnFields(entity.getClass());
        ContentValues values = new ContentValues();
        for (Field field: fields) {
            field.setAccessible(true);
            String name = field.getName();
            if (!name.equalsIgnoreCase("id") && !name.equalsIgnoreCase("_id")) {
            	putField(values, field, entity);
            }
        }
		return values;
	}
	
	/**
	 * Only fields declared by the class itself are used, not inherited ones; static fields are
	 * skipped because they belong to no row.
	 */
	private Field[] getColumnFields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				list.add(field);
			}
		}
		return list.toArray(new Field[list.size()]);
	}
	
	/**
	 * The ContentValues.put overload is looked up by the exact parameter types that buildPutParams
	 * returns. If none matches or the call fails, the stack trace is printed and the column is
	 * left out of the row.
	 */
	private void putField(ContentValues values, Field field, Object entity) {
        Class<?> contentValuesClass = values.getClass();
        try {
        	Object[] args = new Object[] { field.getName(), field.get(entity) };
        	Class<?>[] paramClazzArray = buildPutParams(field, args[1], args);
            Method method = contentValuesClass.getDeclaredMethod("put", paramClazzArray);
            method.setAccessible(true);
            method.invoke(values, args);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
	}
	
    /**
     * args[1] is rewritten in place when the stored form differs from the field value. A char 'A'
     * becomes "A" for put(String,String), and a Date becomes getTime() as a Long. For an int
     * field, Field.get has already boxed the value, so only the parameter type changes to Integer.
     * Other types such as String or byte[] keep the field type.
     */
    private Class<?>[] buildPutParams(Field field, Object argValue, Object[] args) {
        Class<?>[] params =  {String.class, field.getType()};

        if (isCharField(field)) {
            params = new Class<?>[] {String.class, String.class};
            args[1] = argValue == null ? null : String.valueOf(argValue);
        } else if (field.getType().isPrimitive()) {
            params = new Class<?>[] {String.class, primitiveToWrapper(field.getType())};
        } else if ("java.util.Date".equals(field.getType().getName())) {
            params = new Class<?>[] {String.class, Long.class};
            args[1] = argValue == null ? null : ((Date) argValue).getTime();
        }

        return params;
	}
	
    /**
     * Matches primitive char and any class name ending in Character, such as java.lang.Character.
     */
    private boolean isCharField(Field field) {
        boolean isCharField = false;
        String typeName = field.getType().getName();
        if (typeName.equals("char") || typeName.endsWith("Character")) {
            isCharField = true;
        }

        return isCharField;
    }
	
    private Class<?> primitiveToWrapper(Class<?> clazz) {
        Class<?> ret = null;

        if (clazz != null && clazz.isPrimitive()) {
            String classFullName = clazz.getName();
            if ("int".equals(classFullName)) {
                ret = Integer.class;
            } else if ("short".equals(classFullName)) {
                ret = Short.class;
            } else if ("long".equals(classFullName)) {
                ret = Long.class;
            } else if ("float".equals(classFullName)) {
                ret = Float.class;
            } else if ("double".equals(classFullName)) {
                ret = Double.class;
            } else if ("boolean".equals(classFullName)) {
                ret = Boolean.class;
            } else if ("char".equals(classFullName)) {
                ret = Character.class;
            }
        }

        return ret;
    }
    
	/**
	 * Returns null when clazz is null or no database is available, and an empty list when no row
	 * matches. Each row becomes a new instance filled field by field: the cursor getter comes from
	 * cursorGetterName, the value is converted for boolean, char and Date fields, and the result
	 * is passed to the setter named by setterName.
	 */
	@Override
    public <T> List<T> query(Class<T> clazz, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy, String limit) throws Exception {
		List<T> objList = null;
		if (clazz != null) {
			SQLiteDatabase sdb = getDatabase();
			if (sdb != null) {
				objList = new ArrayList<T>();
				
				// Every non-static declared field is requested as a column, so each field must exist in the
				// table. The entity needs a no-arg constructor and a setter for every field, named
				// as setterName builds it.
				Field[] fields = getColumnFields(clazz);
		        String[] columns = new String[fields.length];
		        for (int index = 0; index < columns.length; index++) {
		            columns[index] = fields[index].getName();
		        }
				
		        Cursor cursor = null;
		        try {
		        	LogUtil.i("lcs_report_log", "DBManagerImpl----begin query DB");
		            cursor = sdb.query(DBUtils.getTableName(clazz), columns, selection, selectionArgs,
		                    groupBy, having, orderBy, limit);
		            if (cursor != null) {
			        	LogUtil.i("lcs_report_log", "DBManagerImpl----end query DB, count = " + cursor.getCount());
		            }
		            if (cursor != null && cursor.moveToFirst()) {
		                do {
		                    // Needs an accessible no-arg constructor; any reflection failure ends
		                    // the query with that exception.
		                    T entity = clazz.newInstance();
		                    for (Field field: fields) {
		                        Class<?> cursorClass = cursor.getClass();
		                        Method m = cursorClass.getMethod(cursorGetterName(field.getType()), new Class<?>[] {int.class});
		                        Object param = m.invoke(cursor, cursor.getColumnIndex(field.getName()));
		                        
		                        // Booleans are stored as 0/1 ints, so getInt returns for example
		                        // 1, whose string "1" maps to Boolean.TRUE.
		                        if (field.getType() ==  boolean.class || field.getType() == Boolean.class) {
		                            if ("0".equals(String.valueOf(param))) {
		                                param = Boolean.FALSE;
		                            } else if ("1".equals(String.valueOf(param))) {
		                                param = Boolean.TRUE;
		                            }
		                        } else if (field.getType() == char.class || field.getType() == Character.class) {
		                            param = param == null ? null : (((String)param).charAt(0));
		                        } else if (field.getType() == Date.class) {
		                            // Dates are stored as epoch milliseconds, and 0 or below reads
		                            // back as null: 1000 gives new Date(1000), while 0 gives null.
		                            if ((Long)param <= 0) {
		                                param = null;
		                            } else {
		                                param = new Date((Long)param);
		                            }
		                        }
		                        
		                        // The setter must be declared on clazz itself and take exactly the
		                        // field's type, for example setCount(int) for an int field.
		                        Method setMethod = clazz.getDeclaredMethod(setterName(field), new Class<?>[] {field.getType()});
		                        setMethod.invoke(entity, new Object[] {param});
		                    }
		                    objList.add(entity);
		                } while (cursor.moveToNext());
		            }
		        } catch (Exception e) {
		            e.getMessage();
		            throw e;
		        } finally {
		            if (cursor != null) {
		                cursor.close();
		            }
		            
		            releaseDatabase();
		        }
			}
		}
		
		return objList;
	}
	
    /**
     * Builds "get" plus DBUtils.capitalize of the name for primitive types, or "get" plus the
     * simple class name for other types. Names with no matching Cursor method are rewritten:
     * Boolean to getInt, Character to getString, Date to getLong, Integer to getInt, and byte[]
     * ("getbyte[]") to getBlob. Long and String stay as getLong and getString.
     */
    private String cursorGetterName(Class<?> type) {
        String name = "get" + (type.isPrimitive() ? DBUtils.capitalize(type.getName()) : type.getSimpleName());

        if ("getBoolean".equals(name)) {
            name = "getInt";
        } else if ("getChar".equals(name) || "getCharacter".equals(name)) {
            name = "getString";
        } else if ("getDate".equals(name)) {
            name = "getLong";
        } else if ("getInteger".equals(name)) {
            name = "getInt";
        } else if ("getbyte[]".equals(name)) {
            name = "getBlob";
        }

        return name;
    }
    
    private boolean isBooleanField(Field field) {
        String typeName = field.getType().getName();
        return "boolean".equals(typeName);
    }

    /**
     * A boolean field isOpen gives setOpen. A name such as mCount, with one lowercase letter
     * followed by an uppercase one, gives setmCount unchanged. Any other name gets "set" plus
     * DBUtils.capitalize of the name.
     */
    private String setterName(Field field) {
        String fieldName = null;

        if (isBooleanField(field) && field.getName().matches("^is[A-Z]{1}.*$")) {
            fieldName = field.getName().substring(2);
            fieldName = "set" + fieldName;
        } else if (field.getName().matches("^[a-z]{1}[A-Z]{1}.*")) {
            fieldName = "set" + field.getName();
        } else {
            fieldName = "set" + DBUtils.capitalize(field.getName());
        }

        return fieldName;
    }
    
	@Override
	public <T> void delete(Class<T> clazz, String whereClause, String[] params) {
		if (clazz != null) {
			SQLiteDatabase sdb = getDatabase();
			if (sdb != null) {
				String table = DBUtils.getTableName(clazz);
				int count = params.length;
				sdb.beginTransaction();
				try {
					for (int i=0; i<count; i++) {
						sdb.delete(table, whereClause, new String[] {params[i]});
					}
				} catch (Exception e) {
					LogUtil.e("lcs_report_log", e.getMessage());
				} finally {
					sdb.setTransactionSuccessful();
					sdb.endTransaction();
					releaseDatabase();
				}
			}
		}
	}
}
