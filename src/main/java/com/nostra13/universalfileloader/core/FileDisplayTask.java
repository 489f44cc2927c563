/*
 * Final step of a load: shows a file that has already been obtained in its target through the
 * request's displayer, then reports completion to the request's listener. Just before showing it,
 * the task cancels instead if the target was garbage-collected or if the engine now binds the
 * target to a different cache key. After display it removes the target's binding from the engine.
 */
package com.nostra13.universalfileloader.core;

import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.display.FileDisplayer;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.utils.L;

import java.io.File;

/**
 * Displays file into {@link FileAware}.
 * <p/>
 */
final class FileDisplayTask implements Runnable {

    private final FileLoaderEngine engine;
    private final File file;
    private final String uri;
    private final FileAware imageAware;
    private final String cacheKey;
    private final FileDisplayer displayer;
    private final FileLoadingListener listener;
    private final LoadedFrom loadedFrom;

    public FileDisplayTask(
            File file,
            LoadRequest request,
            FileLoaderEngine engine,
            LoadedFrom loadedFrom
    ) {
        this.file = file;
        this.uri = request.uri;
        this.imageAware = request.fileAware;
        this.cacheKey = request.cacheKey;
        this.displayer = request.options.getDisplayer();
        this.listener = request.listener;
        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        if (imageAware.isCollected()) {
            L.d("FileAware was collected by GC. Task is cancelled. [%s]", cacheKey);
            listener.onLoadingCancelled(uri, imageAware.getWrappedView(), loadedFrom);
            return;
        }

        // A target taken over by a newer request holds that request's key, so this older result is
        // dropped.
        if (isAwareReused()) {
            L.d("FileAware is reused for another image. Task is cancelled. [%s]", cacheKey);
            listener.onLoadingCancelled(uri, imageAware.getWrappedView(), loadedFrom);
            return;
        }

        L.d("Display image in FileAware (loaded from %1$s) [%2$s]", loadedFrom, cacheKey);
        displayer.display(file, imageAware, loadedFrom);
        // With the binding removed, any later task still holding this key sees the target as
        // reused and cancels.
        engine.forgetAware(imageAware);
        listener.onLoadingComplete(uri, imageAware.getWrappedView(), file, loadedFrom);
    }

    /** Checks is current FileAware is reused for displaying another file */
    private  boolean isAwareReused() {
        String currentCacheKey = engine.getKeyForAware(imageAware);
        // An unbound target gives a null key, which also counts as reused because equals(null) is
        // false.
        boolean imageAwareWasReused = !cacheKey.equals(currentCacheKey);
        return imageAwareWasReused;
    }

}
