package com.tencent.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes the stream and ignores any IOException, so it can run in a finally block. A null
     * stream is skipped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
        }
    }
}
