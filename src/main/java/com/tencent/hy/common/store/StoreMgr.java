/*
 * Static pass-throughs to StorageCenter that store a boolean or read a string or boolean, handing
 * the caller's default on unchanged.
 */
package com.tencent.hy.common.store;

import com.tencent.component.core.storage.StorageCenter;

public class StoreMgr {

    public static void putBoolean(String key,Boolean value){
        StorageCenter.putBoolean(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return StorageCenter.getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, Boolean defaultValue) {
        return StorageCenter.getBoolean(key, defaultValue);
    }

}
