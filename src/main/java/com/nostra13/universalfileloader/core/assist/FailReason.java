package com.nostra13.universalfileloader.core.assist;

/**
 * Why a file load failed.
 */
public class FailReason {

    public final FailType type;

    public final Throwable cause;

    /**
     * Response code of the failed download, 0 when there was none.
     */
    public final int httpCode;

    public FailReason(FailType type, Throwable cause, int httpCode) {
        this.type = type;
        this.cause = cause;
        this.httpCode = httpCode;
    }

    public enum FailType {
        NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN, CANCEL, DECODING_ERROR
    }
}
