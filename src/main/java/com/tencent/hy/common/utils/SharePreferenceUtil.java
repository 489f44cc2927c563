/*
 * Opens one app-private SharedPreferences by name and creates a single Editor up front. All
 * callers of getEditor share that Editor, and its edits persist only after commit or apply.
 */
package com.tencent.hy.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public SharePreferenceUtil(Context context, String prefName) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }
}
