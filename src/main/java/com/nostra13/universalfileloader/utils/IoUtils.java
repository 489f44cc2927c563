package com.nostra13.universalfileloader.utils;

/**
 * Stream copying helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Hears the progress of a copy.
     */
    public interface CopyListener {

        /**
         * @return false to stop the copy
         */
        boolean onBytesCopied(int current, int total);
    }
}
