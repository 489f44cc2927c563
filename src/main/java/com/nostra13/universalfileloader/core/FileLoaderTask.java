/*
 * Loads a file for a URI without a display target. It waits while the engine is paused and sleeps
 * for any configured delay. Then, holding the request's load lock, it takes the file from the disk
 * cache or downloads it into the cache, runs the optional pre- and post-processors, and hands the
 * result to a display task. Unless the load is synchronous, failures and cancellations go to the
 * loading listener with a null view. Progress from the cache copy comes back through
 * onBytesCopied, and every callback is delivered by the shared dispatch helper.
 */
package com.nostra13.universalfileloader.core;

import android.os.Handler;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.download.ImageDownloader;
import com.nostra13.universalfileloader.core.download.NetworkIOException;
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
 * {@link Runnable} for file loading. Loads file from disk cache or network and displays it using
 * {@link FileDisplayTask}.
 * <p/>
 */
public class FileLoaderTask implements IoUtils.CopyListener, Runnable {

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

    private LoadedFrom loadedFrom;

    //事件分发器
    private Handler handler;

    private FileLoaderConfiguration configuration;
    private ImageDownloader baseDownloader;
    private ImageDownloader networkDownloader;
    private ImageDownloader fileDownloader;

    private LoadRequest request;

    /**
     * Read by onBytesCopied to stop the copy, and after the download to report CANCEL instead of a
     * result.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    private String cacheKey;


    /**
     * When true, the display task runs inline on the calling thread, and failure, cancellation and
     * progress events are not sent.
     */
    private boolean loadSynchronously;

    /**
     * Returning false tells the copy to stop. The copy continues only while the task is not
     * cancelled and, for asynchronous loads, while fireProgress accepts the update; fireProgress
     * is not reached once cancelled.
     */
    @Override
    public boolean onBytesCopied(int current, int total) {
        Log.i("FileLoaderTask", "onBytesCopied: " + Thread.currentThread());
        return !cancelled.get() && (loadSynchronously || fireProgress(current, total));
    }

    @Override
    public void run() {
        // Either helper returning true ends the task with no callback at all, for example when the
        // pause wait or the delay sleep is interrupted.
        if (waitIfPaused()) return;
        if (delayIfNeeded()) return;

        // Tasks sharing this lock run their load and processing one at a time, so a second task
        // waits at lock() until the first releases it.
        ReentrantLock lock = request.loadLock;
        Log.e("FileLoaderTask", "run --- key: " + cacheKey);
        if (lock.isLocked()) {
            Log.e("FileLoaderTask", "run lock");
        }

        File file;
        lock.lock();
        try {
            file = tryLoadFile();
            if (file == null) return; // listener callback already was fired
            // This reads and clears the thread's interrupt flag, so an interrupt during loading
            // becomes one fireCancelled call in the catch below.
            throwIfCancelled();

            if (options.hasPreProcessor()) {
                file = options.getPreProcessor().process(file);
            }

            // A null result from the pre-processor skips the post-processor and falls through to
            // the DECODING_ERROR report.
            if (file != null && options.hasPostProcessor()) {
                file = options.getPostProcessor().process(file);
            }
            if (file == null) {
                fireFailed(FailReason.FailType.DECODING_ERROR, null);
                return;
            }

            throwIfCancelled();
        } catch (TaskCancelledException e) {
            fireCancelled();
            return;
        } finally {
            // Released before dispatch, so the display step never runs while holding the load
            // lock.
            lock.unlock();
        }

        // The display task takes its target, key and listener from the request and may run inline,
        // on the handler, or on the engine's pool.
        FileDisplayTask displayBitmapTask = new FileDisplayTask(file, request, engine, loadedFrom);
        LoadAndDisplayFileTask.dispatch(displayBitmapTask, loadSynchronously, handler, engine);
    }

    /**
     * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
     */
    private boolean waitIfPaused() {
        // The flag is checked once without the lock and again inside it, so a resume between the
        // two checks is not missed: resume clears the flag before notifying under the same lock.
        AtomicBoolean pause = engine.getPausedFlag();
        if (pause.get()) {
            synchronized (engine.getPauseLock()) {
                if (pause.get()) {
                    Log.e("FileLoaderTask", "waitIfPaused " + cacheKey);
                    try {
                        // A single wait rather than a loop, so any wakeup, including notifyAll
                        // from resume, lets the task go on.
                        engine.getPauseLock().wait();
                    } catch (InterruptedException e) {
                        return true;
                    }

                }
            }
        }
        return isTaskNotActual();
    }

    /**
     * @return <b>true</b> - if task should be interrupted; <b>false</b> - otherwise
     */
    private boolean delayIfNeeded() {
        if (options.hasDelay()) {
            Log.e("FileLoaderTask", "delayIfNeed" + options.getDelay() + " " + cacheKey);
            try {
                // The whole delay is slept on the worker thread; a delay of 200 means 200 ms pass
                // before the cache is even checked.
                Thread.sleep(options.getDelay());
            } catch (InterruptedException e) {
                return true;
            }
            return isTaskNotActual();
        }
        return false;
    }

    /**
     * 优先从缓存中加载文件,如果缓存中没有的则从网络下载文件
     * @return Resulting file or <b>null</b>
     */
    private File tryLoadFile() throws TaskCancelledException {
        File file = null;
        File cachedFile;
        try {
            // A cache hit needs both a non-null entry and an existing file. An entry whose file is
            // gone falls through to the download.
            cachedFile = configuration.diskCache.get(uri);  //检查是否有缓存
            if (cachedFile != null) {
                Log.e("FileLoaderTask", "tryLoadBitmap: imageFile 1: " + cachedFile);
            }
            if (cachedFile != null && cachedFile.exists()) {
                // TODO 默认的实现是只要文件存在就算有缓存
                loadedFrom = LoadedFrom.DISC_CACHE;
                return cachedFile;
            }
        } catch (IllegalStateException e) {
            // Any failure in the lookup fires exactly one failure callback and returns null; an
            // IllegalStateException is mapped to NETWORK_DENIED.
            fireFailed(FailReason.FailType.NETWORK_DENIED, null);
            return null;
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
            Log.e("FileLoaderTask", "tryLoadBitmap ---- file is null");
            // Set before downloading, so every callback from here on reports NETWORK as the
            // source.
            loadedFrom = LoadedFrom.NETWORK;  //缓存的获取方式 网络获取
            // After a successful save the file is read back from the cache. Otherwise the earlier
            // lookup result is kept, which the exists-check rejects, ending in DECODING_ERROR with
            // any recorded httpErrorCode.
            boolean suc = tryCacheOnDisk(null);
            if (suc) {
                file = configuration.diskCache.get(uri);
            } else {
                file = cachedFile;
            }
            // Checked after the download, so a copy stopped by cancellation reports CANCEL rather
            // than a missing file.
            if (cancelled.get()) {
                fireFailed(FailReason.FailType.CANCEL, null);
                return null;
            }
            if (file != null && file.exists()) {
                return file;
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
    private boolean tryCacheOnDisk(File imageFile) throws TaskCancelledException {
        if (imageFile != null) {
            Log.e("FileLoaderTask", "tryCacheImageOnDisk --- file: " + imageFile);
        } else {
            Log.e("FileLoaderTask", "tryCacheImageOnDisk --- file is null");
        }
        boolean suc;
        try {
            // IOExceptions are absorbed here and counted as a failed download. A
            // NetworkIOException's response code is kept for the later FailReason.
            suc = downloadImage(imageFile);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            if(e instanceof NetworkIOException){
                httpErrorCode = ((NetworkIOException) e).responseCode;
                Log.e("FileLoaderTask", "tryCacheImageOnDisk --- httpErrorCode: "+httpErrorCode);
            }
            suc = false;
        }
        return suc;
    }

    /**
     * @return <b>true</b> - if file was downloaded successfully;
     * <b>false</b> - if a target file was given or the download was interrupted
     */
    private boolean downloadImage(File imageFile) throws IOException {
        InputStream is = getDownloader().getStream(uri, imageFile);
        boolean suc = false;
        if (imageFile == null) {  //非断点续传
            Log.e("FileLoaderTask", "downloadImage --- start download ---- 非断点续传");
            try {
                // Passes this task as the copy listener, so onBytesCopied can stop the save; the
                // save result becomes the download result.
                suc = configuration.diskCache.save(uri, is, this);
            } finally {
                // Closed in finally, so the stream is released even when saving throws.
                if (is != null) {
                    is.close();
                }
            }
        } else {
            if (is != null) {
                is.close();
            }
        }
        return suc;
    }

    private boolean fireProgress(final int current, final int total) {
        // Refusing progress stops the copy. The interrupt check also clears the thread's flag, so
        // later checks do not see that interrupt again.
        if (isInterrupted() || isTaskNotActual()) return false;
        if (progressListener != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    progressListener.onProgressUpdate(uri, null, current, total);
                }
            };
            // Progress is always dispatched asynchronously, so the copying thread never runs
            // listener code itself.
            LoadAndDisplayFileTask.dispatch(r, false, handler, engine);
        }
        return true;
    }

    private void fireFailed(final FailReason.FailType failType, final Throwable failCause) {
        // Skipped for synchronous loads and for an interrupted thread; the interrupt check clears
        // the flag.
        if (loadSynchronously || isInterrupted() || isTaskNotActual()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {

                // httpErrorCode is read when the runnable runs: it holds the response code from a
                // failed network download, or 0 if none was recorded.
                loadingListener.onLoadingFailed(uri, null, new FailReason(failType, failCause, httpErrorCode), loadedFrom);
            }
        };
        LoadAndDisplayFileTask.dispatch(r, false, handler, engine);
    }

    private void fireCancelled() {
        // Delivered the same way as failures and skipped under the same sync and interrupt
        // conditions.
        if (loadSynchronously || isInterrupted()) return;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                loadingListener.onLoadingCancelled(uri, null, loadedFrom);
            }
        };
        LoadAndDisplayFileTask.dispatch(r, false, handler, engine);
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


    private boolean isTaskNotActual() {
        return  false;
    }

    private void throwIfCancelled() throws TaskCancelledException {
        // Only thread interruption counts here; the cancelled flag is read separately during and
        // after the download.
        if (isInterrupted()) {
            throw new TaskCancelledException();
        }
    }

    private boolean isInterrupted() {
        // Thread.interrupted clears the flag, so each interrupt is seen only by the first check
        // that reads it.
        if (Thread.interrupted()) {
            return true;
        }
        return false;
    }

    /**
     * Checked marker thrown by throwIfCancelled and caught once in run, where it becomes
     * fireCancelled.
     */
    class TaskCancelledException extends Exception {
    }

}
