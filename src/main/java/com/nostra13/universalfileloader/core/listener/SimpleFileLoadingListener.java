/*
 * Empty implementation of FileLoadingListener. A caller can extend it and override only the
 * outcomes it needs.
 */
package com.nostra13.universalfileloader.core.listener;

import android.view.View;

import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;

import java.io.File;

/**
 * Does nothing on every event; subclasses override what they need.
 */
public class SimpleFileLoadingListener implements FileLoadingListener {

    /**
     * Ignores the failure and never reads failReason, so a null reason does not throw here.
     */
    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason, LoadedFrom loadedFrom) {
    }

    @Override
    public void onLoadingCancelled(String uri, View view, LoadedFrom loadedFrom) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, File file, LoadedFrom loadedFrom) {
    }
}
