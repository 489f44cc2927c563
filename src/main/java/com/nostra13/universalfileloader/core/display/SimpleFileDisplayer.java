package com.nostra13.universalfileloader.core.display;

import android.graphics.drawable.Drawable;

import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.imageaware.FileAware;

import java.io.File;

/**
 * Decodes the file into a drawable and sets it on the view, the same for every source.
 */
public class SimpleFileDisplayer implements FileDisplayer {

    @Override
    public void display(File file, FileAware fileAware, LoadedFrom loadedFrom) {
        // A file that cannot be decoded gives a null drawable, which clears the view.
        Drawable drawable = file == null ? null : Drawable.createFromPath(file.getAbsolutePath());
        fileAware.setDrawable(drawable);
    }
}
