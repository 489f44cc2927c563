/*
 * Opens a private SharedPreferences file named after the given user name and exposes it; the
 * editor it creates stays private.
 */
package com.tencent.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

class UserPreferences {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public UserPreferences(Context c, String userName) {
        prefs = c.getSharedPreferences(userName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
