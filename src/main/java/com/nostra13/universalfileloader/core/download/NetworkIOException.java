package com.nostra13.universalfileloader.core.download;

import java.io.IOException;

/**
 * A download that failed with an HTTP response code.
 */
public class NetworkIOException extends IOException {

    public int responseCode;

    public NetworkIOException(int responseCode) {
        super("http response code " + responseCode);
        this.responseCode = responseCode;
    }
}
