// Stands in for the Matisse image picker library (not served by Maven Central): the image loading
// hook, under the names the app implements.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Loads a still thumbnail of resize x resize pixels.
     */
    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Loads an animated thumbnail of resize x resize pixels.
     */
    void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Loads a still image at resizeX x resizeY.
     */
    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /**
     * Loads an animated image at resizeX x resizeY.
     */
    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
