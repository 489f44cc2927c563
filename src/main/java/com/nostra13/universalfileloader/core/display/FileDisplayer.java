package com.nostra13.universalfileloader.core.display;

import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.imageaware.FileAware;

import java.io.File;

/**
 * Shows a loaded file in a {@link FileAware}.
 */
public interface FileDisplayer {

    void display(File file, FileAware fileAware, LoadedFrom loadedFrom);
}
