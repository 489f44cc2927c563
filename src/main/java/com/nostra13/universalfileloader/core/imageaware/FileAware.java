package com.nostra13.universalfileloader.core.imageaware;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The view a file is loaded for, held so that it can be collected.
 */
public interface FileAware {

    /**
     * @return true when the wrapped view has been collected
     */
    boolean isCollected();

    View getWrappedView();

    /**
     * Tells requests for the same view apart.
     */
    int getId();

    void setDrawable(Drawable drawable);
}
