package com.nostra13.universalfileloader.core.assist;

/**
 * Where a loaded file came from.
 */
public enum LoadedFrom {
    DISC_CACHE, NETWORK
}
