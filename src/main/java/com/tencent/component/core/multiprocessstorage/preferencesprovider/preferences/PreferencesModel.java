package com.tencent.component.core.multiprocessstorage.preferencesprovider.preferences;

import android.support.annotation.Nullable;

/**
 * A row of the {@code preferences} table.
 */
public interface PreferencesModel {

    /**
     * Get the {@code value} value.
     */
    @Nullable
    String getValue();
}
