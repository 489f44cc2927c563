package com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code preferences} table.
 */
public class PreferencesCursor extends AbstractCursor implements PreferencesModel {
    public PreferencesCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Get the {@code value} value.
     */
    @Nullable
    public String getValue() {
        // Looks the column up by name, so the query's projection must include "value".
        String res = getStringByColumn("value");
        return res;
    }
}
