package com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.base.AbstractSelection;

/**
 * Selection for the {@code preferences} table.
 */
public class PreferencesSelection extends AbstractSelection<PreferencesSelection> {
    @Override
    protected Uri getBaseUri() {
        return PreferencesColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection      A list of which columns to return. Passing null will return all columns, which is
     *                        inefficient.
     * @return A Cursor object, which is positioned before the first entry, or null.
     */
    public PreferencesCursor query(ContentResolver contentResolver, String[] projection) {
        // The resolver can return null, and that null is passed on unwrapped, so callers must
        // check for it.
        Cursor cursor = contentResolver.query(buildUri(), projection, getSelection(), getSelectionArgs(), getOrderBy());
        if(cursor == null){
            return null;
        }
        return new PreferencesCursor(cursor);
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @return A Cursor object, which is positioned before the first entry, or null.
     */
    public PreferencesCursor query(ContentResolver contentResolver) {
        // A null projection asks for every column of the table.
        return query(contentResolver, null);
    }

    public PreferencesSelection filterByModule(String... values) {
        addCondition("module", values);
        return this;
    }


    public PreferencesSelection filterByKey(String... values) {
        addCondition("key", values);
        return this;
    }
}
