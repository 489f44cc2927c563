package com.nostra13.universalfileloader.cache.disc;

import com.nostra13.universalfileloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache of loaded files, keyed by uri.
 */
public interface DiskCache {

    /**
     * @return the cached file for the uri, or null when there is none
     */
    File get(String uri);

    /**
     * Copies the stream into the cache entry of the uri. The listener can stop the copy by
     * returning false.
     *
     * @return true if the whole stream was saved
     */
    boolean save(String uri, InputStream stream, IoUtils.CopyListener listener) throws IOException;

    /**
     * Puts the given file into the cache entry of the uri.
     *
     * @return true if the file was saved
     */
    boolean saveFile(String uri, File file) throws IOException;
}
