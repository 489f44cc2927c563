/*
 * Shared state for loading tasks: a cached thread pool for background work, a map from each
 * target's id to the cache key it currently awaits, and flags for pause and network conditions.
 * Tasks wait on the pause lock while the flag is set. Resume clears the flag before notifying
 * under that lock, so woken tasks see it unset.
 */
package com.nostra13.universalfileloader.core;

import com.nostra13.universalfileloader.core.imageaware.FileAware;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 执行加载任务的引擎
 */
class FileLoaderEngine {

    private Executor taskExecutor = Executors.newCachedThreadPool();


    /**
     * Synchronized because tasks on pool threads read and remove entries concurrently.
     */
    private Map<Integer, String> awareKeys = Collections.synchronizedMap(new HashMap<Integer, String>());


    private AtomicBoolean paused = new AtomicBoolean(false);


    private AtomicBoolean networkDenied = new AtomicBoolean(false);
    private AtomicBoolean slowNetwork = new AtomicBoolean(false);
    private Object pauseLock = new Object();


    String getKeyForAware(FileAware fileAware) {
        return awareKeys.get(fileAware.getId());
    }

    void forgetAware(FileAware fileAware) {
        awareKeys.remove(Integer.valueOf(fileAware.getId()));
    }



    void pause() {
        paused.set(true);
    }

    void resume() {
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    void submit(final Runnable r) {
        taskExecutor.execute(r);
    }



    AtomicBoolean getPausedFlag() { return paused; }

    Object getPauseLock() {
        return pauseLock;
    }

    boolean isNetworkDenied() {
        return networkDenied.get();
    }

    boolean isSlowNetwork() {
        return slowNetwork.get();
    }

}
