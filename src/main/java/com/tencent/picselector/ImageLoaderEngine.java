/*
 * Displays picker images by handing each Uri, as a string, to Universal Image Loader's shared
 * ImageLoader, with display options taken from SquareBitmapDisplayer's cache; both b overloads do
 * nothing.
 */
package com.tencent.picselector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhihu.matisse.engine.ImageEngine;

public class ImageLoaderEngine implements ImageEngine {

    @Override
    public void a(Context context, int size, Drawable placeholder, ImageView imageView, Uri
            uri) {
        // Passes size for both sides and false, so the options carry a displayer that center-crops
        // to a size-by-size square in RGB_565.
        ImageLoader.getInstance().displayImage(uri.toString(), imageView, SquareBitmapDisplayer.getDisplayOptions(size, size, false, placeholder));
    }

    @Override
    public void b(Context context, int size, Drawable placeholder,
                  ImageView imageView, Uri uri) {

    }

    @Override
    public void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // With true, the options have no custom displayer and a null placeholder, so resizeX and
        // resizeY only shape the cache key.
        ImageLoader.getInstance().displayImage(uri.toString(), imageView, SquareBitmapDisplayer.getDisplayOptions(resizeX,
                resizeY, true, null));
    }

    @Override
    public void b(Context context, int resizeX, int resizeY, ImageView imageView,
                  Uri uri) {

    }
}
