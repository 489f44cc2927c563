package com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences;

import android.net.Uri;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.PreferencesProvider;

/**
 * Columns for the {@code preferences} table: one string value per (module, key).
 */
public class PreferencesColumns {
    public static final String TABLE_NAME = "preferences";

    /**
     * Follows the provider's authority; PreferencesProvider.setAuthority sets it again.
     */
    public static Uri CONTENT_URI = Uri.parse(PreferencesProvider.CONTENT_URI_BASE + "/" + TABLE_NAME);

    public static final String _ID = "_id";

    public static final String MODULE = "module";

    public static final String KEY = "key";

    public static final String VALUE = "value";
}
