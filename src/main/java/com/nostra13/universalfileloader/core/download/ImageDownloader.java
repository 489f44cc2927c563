package com.nostra13.universalfileloader.core.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stream of a uri for loading.
 */
public interface ImageDownloader {

    /**
     * @param extra extra data of the request, e.g. the file to resume into
     */
    InputStream getStream(String uri, Object extra) throws IOException;
}
