package com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code preferences} table.
 */
public class PreferencesContentValues extends AbstractContentValues {
    @Override
    public Uri getContentUri() {
        return PreferencesColumns.CONTENT_URI;
    }

    /**
     * Set value for column {@code module}.
     * <p/>
     * Can be <code>null</code>.
     */
    public PreferencesContentValues setModule(@Nullable String value) {
        // A null module is passed through, so the column is written as SQL NULL rather than left
        // out.
        values.put("module", value);
        return this;
    }

    /**
     * Set value for column {@code key}.
     */
    public PreferencesContentValues setKey(@NonNull String value) {
        // Checked at runtime as well, because @NonNull is only an annotation and does not stop a
        // null argument.
        if (value == null) {
            throw new IllegalArgumentException("key must not be null");
        }
        values.put("key", value);
        return this;
    }

    /**
     * Set value for column {@code value}.
     * <p/>
     * Can be <code>null</code>.
     */
    public PreferencesContentValues setValue(@Nullable String value) {
        values.put("value", value);
        return this;
    }
}
