/*
 * Package-visible settings that the loading tasks read directly: resources for resolving stub
 * images, an optional processor applied to a downloaded file before it is cached again, and the
 * disk cache.
 */
package com.nostra13.universalfileloader.core;

import android.content.res.Resources;

import com.nostra13.universalfileloader.cache.disc.DiskCache;
import com.nostra13.universalfileloader.core.assist.QueueProcessingType;
import com.nostra13.universalfileloader.core.process.FileProcessor;

/**
 * Presents configuration for {@link FileLoader}
 */
public final class FileLoaderConfiguration {

  Resources resources;


  FileProcessor processor;

  DiskCache diskCache;


  /**
   * Builder for {@link FileLoaderConfiguration}
   */
  public static class Builder {

    public static final QueueProcessingType defaultQueueType = QueueProcessingType.FIFO;

  }

}
