// Stands in for the Matisse image picker library (not served by Maven Central): the settings of
// the current selection, under the names the app calls them by.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.engine.ImageEngine;

public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public int themeId;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean capture;

    /**
     * The engine that loads thumbnails.
     */
    public ImageEngine p;

    private SelectionSpec() {
    }

    /**
     * The one spec of the app.
     */
    public static SelectionSpec a() {
        return INSTANCE;
    }
}
