/*
 * Callbacks for the three ways a load can end: failure with a reason, cancellation, or completion
 * with the file. Each one gets the uri, the wrapped view and where the file came from.
 */
package com.nostra13.universalfileloader.core.listener;

import android.view.View;

import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;

import java.io.File;

/**
 * Hears how a file load ended.
 */
public interface FileLoadingListener {

    void onLoadingFailed(String uri, View view, FailReason failReason, LoadedFrom loadedFrom);

    void onLoadingCancelled(String uri, View view, LoadedFrom loadedFrom);

    void onLoadingComplete(String uri, View view, File file, LoadedFrom loadedFrom);
}
