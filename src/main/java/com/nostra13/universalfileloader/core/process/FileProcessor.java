package com.nostra13.universalfileloader.core.process;

import java.io.File;

/**
 * Works on a loaded file and returns the file to go on with.
 */
public interface FileProcessor {

    File process(File file);
}
