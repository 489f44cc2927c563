// Stands in for the Matisse image picker library (not served by Maven Central): one picked media
// item, with the members the app calls.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {

    private final Uri uri;

    public Item(Uri uri) {
        this.uri = uri;
    }

    /**
     * The content uri of the item.
     */
    public Uri a() {
        return uri;
    }
}
