// Stands in for the Matisse image picker library (not served by Maven Central): only the members
// the app calls.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /**
     * Image types without animation.
     */
    public static Set<MimeType> ofStaticImage() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
