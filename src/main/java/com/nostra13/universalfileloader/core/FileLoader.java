/*
 * Entry point that owns a private engine. Pause and resume only forward to it, so tasks that check
 * the engine's pause flag wait until resume wakes them.
 */
package com.nostra13.universalfileloader.core;

import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.core.listener.SimpleFileLoadingListener;

/**
 * Entry point for file loading.
 */
public class FileLoader {

    public static final String TAG = FileLoader.class.getSimpleName();

    private FileLoaderEngine engine = new FileLoaderEngine();

    private final FileLoadingListener defaultListener = new SimpleFileLoadingListener();


  protected FileLoader() {
  }

    /**
     * Pause
     */
    public void pause() {
        engine.pause();
    }

    /**
     * Resume
     */
    public void resume() {
        engine.resume();
    }

}
