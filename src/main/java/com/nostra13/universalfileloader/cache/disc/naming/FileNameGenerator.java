package com.nostra13.universalfileloader.cache.disc.naming;

/**
 * Makes the file name of a cache entry from its uri.
 */
public interface FileNameGenerator {

    String generate(String uri);
}
