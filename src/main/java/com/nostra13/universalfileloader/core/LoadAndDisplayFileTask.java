/*
 * Loads a file for a URI and shows it in a display target. It waits on pause and delay, takes the
 * file from the disk cache or downloads it, runs processors under the request's load lock, and
 * dispatches a FileDisplayTask. At each stage it checks the target: if the target was
 * garbage-collected or the engine now binds it to another cache key, the task stops. After a
 * successful download the cached file may be processed and saved again. Its static dispatch is how
 * all these tasks deliver work: inline, to a handler, or to the engine's pool.
 */
package com.nostra13.universalfileloader.core;

import android.os.Handler;

import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.download.ImageDownloader;
import com.nostra13.universalfileloader.core.download.NetworkIOException;
import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.core.listener.FileLoadingProgressListener;
import com.nostra13.universalfileloader.utils.IoUtils;
import com.nostra13.universalfileloader.utils.L;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * {@link Runnable} for file loading. Loads file from disk cache or network and displays it in {@link FileAware} using
 * {@link FileDisplayTask}.
 * <p/>
 */
public final class LoadAndDisplayFileTask implements IoUtils.CopyListener, Runnable {

    /**
     * 错误代码<br>
     * Response code of a failed network download, reported in {@link FailReason}
     */
    private int httpErrorCode;


    private FileLoaderEngine engine;
    FileLoadingListener loadingListener;
    String uri;
    DisplayFileOptions options;
    FileLoadingProgressListener progressListener;
    /**
     * The file is shown in this target. Its id keys the engine's binding map, and its wrapped view
     * goes to every callback.
     */
    FileAware imageAware;

    private LoadedFrom loadedFrom;

    //事件分发器
    private Handler handler;

    private FileLoaderConfiguration configuration;
    private ImageDownloader baseDownloader;
    private ImageDownloader networkDownloader;
    private ImageDownloader fileDownloader;

    private LoadRequest request;

    /**
     * Read by onBytesCopied to stop the copy and by tryLoadFile to report CANCEL; it starts as
     * false.
     */
    private Boolean cancelled = false;

    private String cacheKey;


    /**
     * When true, the display runs inline, and failure, cancellation and progress events are
     * skipped.
     */
    private boolean loadSynchronously;

    @Override
    public void run() {
        // Ends silently, with no callback, if the wait or sleep is interrupted or if the target is
        // already stale afterwards.
        if (waitIfPaused()) return;
        if (delayIfNeeded()) return;

        // Tasks sharing this lock load one at a time; a task that finds it held waits at lock()
        // below.
        ReentrantLock lock = request.loadLock;
        L.d("Start display file task [%s]", cacheKey);
        if (lock.isLocked()) {
            L.d("file already is loading. Waiting... [%s]", cacheKey);
        }

        File file;
        lock.lock();
        try {
            // Checked before the lookup, so a target that went stale while waiting for the lock
            // costs no cache read or download.
            checkTaskState();
            file = tryLoadFile();
            if (file == null) return; // listener callback already was fired
            try {
                checkTaskState();
            } catch (TaskCancelledException e) {
                throw e;
            }


            // Reads and clears the interrupt flag; an interrupt during loading becomes one cancel
            // callback.
            throwIfInterrupted();//检查线程是否被中断

            if (options.hasPreProcessor()) {
                L.d("PreProcess file before caching in memory [%s]", cacheKey);
                file = options.getPreProcessor().process(file);
                // A null result is only logged here. It skips the post-processor and becomes
                // DECODING_ERROR below.
                if (file == null) {
                    L.w("Pre-processor returned null [%s]", cacheKey);
                }
            }

            if (file != null && options.hasPostProcessor()) {  //图片后处理
                L.d("PostProcess file before displaying [%s]", cacheKey);
                file = options.getPostProcessor().process(file);
                if (file == null) {
                    L.w("Post-processor returned null [%s]", cacheKey);
                }
            }
            if (file == null) {
                fireFailed(FailReason.FailType.DECODING_ERROR, null);
                return;
            }

            // Checked again after processing, so a target that went stale during slow processing
            // gets a cancel callback instead of a display.
            checkTaskState();
            throwIfInterrupted();
        } catch (TaskCancelledException e) {
            fireCancelled();
            return;
        } finally {
            // Unlocked before dispatch, so the display, possibly posted to the handler, never
            // holds the load lock.
            lock.unlock();
        }

        FileDisplayTask displayBitmapTask = new FileDisplayTask(file, request, engine, loadedFrom);
        dispatch(displayBitmapTask, loadSynchronously, handler, engine);
    }

    /**
     * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
     */
    private boolean waitIfPaused() {
        // Checked first without the lock and again inside it, so a resume landing between the two
        // checks is not missed.
        AtomicBoolean pause = engine.getPausedFlag();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    L.d("FileLoader is paused. Waiting...  [%s]", cacheKey);
                    try {
                        // A single wait, so any wakeup lets the task continue to the stale-target
                        // check.
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        L.w("Task was interrupted [%s]", cacheKey);
                        return true;
                    }

                    L.d(".. Resume loading [%s]", cacheKey);
                }
            }
        }
        // Even without a pause, this returns true when the target is already stale, ending the
        // task without a callback.
        return  isTaskCancelled();
    }

    /**
     * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
     */
    private boolean delayIfNeeded() {
        if (options.hasDelay()) {//如果设置了 加载延时  休眠多少ms
            L.d("Delay %d ms before loading...  [%s]", options.getDelay(), cacheKey);
            try {
                // Sleeps the configured delay in milliseconds on the worker thread, before any
                // cache access.
                Thread.sleep(options.getDelay());
            } catch (InterruptedException e) {
                L.w("Task was interrupted [%s]", cacheKey);
                return true;
            }
            return isTaskCancelled();
        }
        return false;
    }

    /**
     * 优先从缓存中加载文件,如果缓存中没有的则从网络下载文件
     * @return Resulting file or <b>null</b>
     */
    private File tryLoadFile() throws TaskCancelledException {
        File imageFile;
        try {
            // A hit requires an existing file; a non-null entry whose file is gone falls through
            // to the download.
            imageFile = configuration.diskCache.get(uri);
            if (imageFile != null && imageFile.exists()) {
                // TODO 默认的实现是只要文件存在就算有缓存
                L.d("Load file from disk cache [%s]", cacheKey);
                loadedFrom = LoadedFrom.DISC_CACHE;
                // A cache hit can still throw here if the target went stale, which turns it into a
                // cancel callback.
                checkTaskState();
                return imageFile;
            }
        } catch (IllegalStateException e) {
            // Lookup errors end the task after one failure callback; an IllegalStateException maps
            // to NETWORK_DENIED.
            fireFailed(FailReason.FailType.NETWORK_DENIED, null);
            return null;
        } catch (TaskCancelledException e) {
            // Rethrown past the Throwable catch, so cancellation reaches run's single catch and
            // not the failure path.
            throw e;
        } catch (OutOfMemoryError e) {
            L.e(e);
            fireFailed(FailReason.FailType.OUT_OF_MEMORY, e);
            return null;
        } catch (Throwable e) {
            L.e(e);
            fireFailed(FailReason.FailType.UNKNOWN, e);
            return null;
        }

        try {
            L.d("Load file from network [%s]", cacheKey);
            // Set before the download, so every callback from here on reports NETWORK as the
            // source.
            loadedFrom = LoadedFrom.NETWORK;
            // If the download fails, imageFile keeps the first lookup's result, which the
            // exists-check below rejects, giving DECODING_ERROR with any recorded httpErrorCode.
            if (tryCacheOnDisk()){
                imageFile = configuration.diskCache.get(uri);
            }
            checkTaskState();
        } catch (IllegalStateException e) {
            fireFailed(FailReason.FailType.NETWORK_DENIED, null);
            return null;
        } catch (TaskCancelledException e) {
            throw e;
        } catch (OutOfMemoryError e) {
            L.e(e);
            fireFailed(FailReason.FailType.OUT_OF_MEMORY, e);
            return null;
        } catch (Throwable e) {
            L.e(e);
            fireFailed(FailReason.FailType.UNKNOWN, e);
            return null;
        }

        try {
            // Checked before the file test, so a copy stopped by cancellation reports CANCEL
            // rather than DECODING_ERROR.
            if (cancelled) {
                fireFailed(FailReason.FailType.CANCEL, null);
                return null;
            }
            // The file is returned only if it exists on disk; a null or missing file leads to a
            // single DECODING_ERROR report.
            if (imageFile != null && imageFile.exists()) {
                return imageFile;
            }
            fireFailed(FailReason.FailType.DECODING_ERROR, null);
        } catch (IllegalStateException e) {
            fireFailed(FailReason.FailType.NETWORK_DENIED, null);
        } catch (OutOfMemoryError e) {
            L.e(e);
            fireFailed(FailReason.FailType.OUT_OF_MEMORY, e);
        } catch (Throwable e) {
            L.e(e);
            fireFailed(FailReason.FailType.UNKNOWN, e);
        }
        return null;
    }

    /**
     * @return <b>true</b> - if file was downloaded successfully; <b>false</b> - otherwise
     */
    private boolean tryCacheOnDisk() throws TaskCancelledException {
        L.d("Cache file on disk [%s]", cacheKey);
        boolean suc;
        try {
            // Processing runs only after a successful save. Its boolean result does not change
            // suc, but an IOException thrown by it turns suc into false.
            suc = downloadFile();
            if (suc) {
                processAndCacheOnDisk();
            }
        } catch (IOException e) {
            L.e(e);
            // The response code is kept so the FailReason of a later failure callback can carry
            // it.
            if(e instanceof NetworkIOException){
                httpErrorCode = ((NetworkIOException) e).responseCode;
            }
            suc = false;
        }
        return suc;
    }

    /**
     * @return <b>true</b> - if file was downloaded successfully;
     * <b>false</b> - if file download was interrupted (e.g. because image is no more needed
     * or Thread was interrupted, etc.)
     */
    private boolean downloadFile() throws IOException {
        // The options' extra data is handed to the downloader along with the URI.
        InputStream is = getDownloader().getStream(uri, options.getExtraData());
        try {
            // Passes this task as the copy listener, so onBytesCopied can stop the save; the save
            // result is returned.
            return configuration.diskCache.save(uri, is, this);
        } finally {
            try {
                // Close errors are ignored, so they cannot replace the save result or an exception
                // already thrown.
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * @return <b>true</b> - if file was cached successfully;
     * <b>false</b> - if source file wasn't found or can't be cached
     * @throws IOException
     */
    private boolean processAndCacheOnDisk() throws IOException {
        boolean cached = false;
        // Reads back the file just saved; if it is missing, nothing is processed and false is
        // returned.
        File file = configuration.diskCache.get(uri);
        if (file != null && file.exists()) {  //如果缓存文件已经存在
            if (configuration.processor != null) {  //文件预处理
                L.d("Process file before cache on disk [%s]", cacheKey);
                // The configuration-wide processor may return a different file, which is then
                // saved under the same URI.
                file = configuration.processor.process(file);
                if (file == null) {
                    L.w("Bitmap processor for disk cache returned null [%s]", cacheKey);
                }
            }

            // A null result from the processor leaves the downloaded cache entry as it is.
            if ( file != null) {
                cached = configuration.diskCache.saveFile(uri, file);  //缓存文件
            }
        }
        return cached;
    }



    @Override
    public boolean onBytesCopied(int current, int total) {
        // fireProgress is evaluated before cancelled is read. The copy continues only if the
        // progress event was accepted, or the load is synchronous, and the task is not cancelled.
        return (loadSynchronously || fireProgress(current, total)) && !cancelled;
    }

    private boolean fireProgress(final int current, final int total) {
        // Stops the copy when the thread is interrupted or the target is stale; the interrupt
        // check clears the flag.
        if (isInterrupted() || isTaskCancelled()) return false;
        if (progressListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The target's view is read when the posted runnable runs, not when the bytes
                    // were counted.
                    progressListener.onProgressUpdate(uri, imageAware.getWrappedView(), current, total);
                }
            };
            dispatch(r, false, handler, engine);
        }
        return true;
    }

    private void fireFailed(final FailReason.FailType failType, final Throwable failCause) {
        // Skipped for synchronous loads, interrupted threads and stale targets, so a reused target
        // never shows another request's failure.
        if (loadSynchronously || isInterrupted() || isTaskCancelled()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The stub is set on the dispatch thread before the listener hears of the failure.
                if (options.hasStubImage()) {
                    // A non-zero resource id is preferred over the stub drawable and is resolved
                    // through the configured resources.
                    imageAware.setDrawable(options.getStubImage(configuration.resources));
                }
                loadingListener.onLoadingFailed(uri, imageAware.getWrappedView(), new FailReason(failType, failCause, httpErrorCode), loadedFrom);
            }
        };
        dispatch(r, false, handler, engine);
    }

    private void fireCancelled() {
        // Not gated on stale targets, so a cancellation caused by reuse or collection is still
        // reported.
        if (loadSynchronously || isInterrupted()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                loadingListener.onLoadingCancelled(uri, imageAware.getWrappedView(), loadedFrom);
            }
        };
        dispatch(r, false, handler, engine);
    }



    private ImageDownloader getDownloader() {
        ImageDownloader downloader;
        // The network-denied flag is checked first, so it wins when both network flags are set.
        if (engine.isNetworkDenied()) {
            downloader = networkDownloader;
        } else if (engine.isSlowNetwork()) {
            downloader = fileDownloader;
        } else {
            downloader = baseDownloader;
        }
        return downloader;
    }

    /**
     * Check whether fileAware was collected by GC or reused for another file
     * @throws TaskCancelledException if fileAware was collected or reused
     */
    private void checkTaskState() throws TaskCancelledException {
        throwIfAwareCollected();
        throwIfAwareReused();
    }

    private boolean isTaskCancelled() {
        // Non-throwing form of checkTaskState. It is used where a stale target should end the work
        // or drop an event without a cancel callback.
        return  isAwareCollected() || isAwareReused();
    }

    private void throwIfAwareCollected() throws TaskCancelledException {
        if (isAwareCollected()) {
            throw new TaskCancelledException();
        }
    }

    private boolean isAwareCollected() {
        if (imageAware.isCollected()) {
            L.d("FileAware was collected by GC. Task is cancelled. [%s]", cacheKey);
            return true;
        }
        return false;
    }

    private void throwIfAwareReused() throws TaskCancelledException {
        if (isAwareReused()) {
            throw new TaskCancelledException();
        }
    }

    private boolean isAwareReused() {
        String currentCacheKey = engine.getKeyForAware(imageAware);
        // An unbound target, including one whose binding was removed after display, gives null,
        // which counts as reused because equals(null) is false.
        boolean imageAwareWasReused = !cacheKey.equals(currentCacheKey);
        if (imageAwareWasReused) {
            L.d("FileAware is reused for another file. Task is cancelled. [%s]", cacheKey);
            return true;
        }
        return false;
    }

    private void throwIfInterrupted() throws TaskCancelledException {
        if (isInterrupted()) {
            throw new TaskCancelledException();
        }
    }

    private boolean isInterrupted() {
        // Thread.interrupted clears the flag, so each interrupt is seen only by the first check
        // that reads it.
        if (Thread.interrupted()) {
            L.d("Task was interrupted [%s]", cacheKey);
            return true;
        }
        return false;
    }

    /**
     * With sync set, the task runs now on the caller's thread. Otherwise it is posted to the
     * handler, or to the engine's pool when there is no handler.
     */
    static void dispatch(Runnable task, boolean sync, Handler handler, FileLoaderEngine engine) {
        if (sync) {
            task.run();
        } else if (handler == null) {
            engine.submit(task);
        } else {
            handler.post(task);
        }
    }

    /**
     * Checked marker thrown by the state and interrupt checks and caught once in run, where it
     * becomes fireCancelled.
     */
    class TaskCancelledException extends Exception {
    }

}
