package com.tencent.component.core.storage.impl;

/**
 * Naming and column-type rules shared by StorageDbHelper and DBManagerImpl.
 */
public class DBUtils {

    /**
     * An entity class is stored in the table named after its simple class name.
     */
    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * SQLite column type for a field type name as Class.getName gives it. Whole numbers, booleans
     * and dates (epoch millis) are INTEGER, decimals REAL, byte arrays BLOB, everything else TEXT.
     */
    public static String getColumnType(String javaTypeName) {
        if ("int".equals(javaTypeName) || "java.lang.Integer".equals(javaTypeName)
                || "long".equals(javaTypeName) || "java.lang.Long".equals(javaTypeName)
                || "short".equals(javaTypeName) || "java.lang.Short".equals(javaTypeName)
                || "boolean".equals(javaTypeName) || "java.lang.Boolean".equals(javaTypeName)
                || "java.util.Date".equals(javaTypeName)) {
            return "INTEGER";
        }
        if ("float".equals(javaTypeName) || "java.lang.Float".equals(javaTypeName)
                || "double".equals(javaTypeName) || "java.lang.Double".equals(javaTypeName)) {
            return "REAL";
        }
        if ("[B".equals(javaTypeName)) {
            return "BLOB";
        }
        return "TEXT";
    }

    /**
     * Upper-cases the first letter: "time_stamp" becomes "Time_stamp".
     */
    public static String capitalize(String name) {
        if (name == null || name.length() == 0) {
            return name;
        }
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
