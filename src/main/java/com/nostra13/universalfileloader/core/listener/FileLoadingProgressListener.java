package com.nostra13.universalfileloader.core.listener;

import android.view.View;

/**
 * Hears the progress of a download.
 */
public interface FileLoadingProgressListener {

    /**
     * @param current bytes copied so far
     * @param total   size of the whole file
     */
    void onProgressUpdate(String uri, View view, int current, int total);
}
