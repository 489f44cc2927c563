package com.nostra13.universalfileloader.core;

import com.nostra13.universalfileloader.core.imageaware.FileAware;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;

import java.util.concurrent.locks.ReentrantLock;

/**
 * What a load task needs to know about one request. Requests for the same uri share loadLock.
 */
final class LoadRequest {

    String uri;
    FileAware fileAware;
    String cacheKey;
    DisplayFileOptions options;
    FileLoadingListener listener;
    ReentrantLock loadLock;
}
