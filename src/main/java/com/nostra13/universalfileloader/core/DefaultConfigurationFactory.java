package com.nostra13.universalfileloader.core;

import com.nostra13.universalfileloader.core.display.FileDisplayer;
import com.nostra13.universalfileloader.core.display.SimpleFileDisplayer;

/**
 * Factory for providing of default options for {@linkplain FileLoaderConfiguration configuration}.
 */
public class DefaultConfigurationFactory {

  /** Creates default implementation of {@link FileDisplayer} - {@link SimpleFileDisplayer} */
  public static FileDisplayer createDefaultDisplayer() {
    // A new instance is returned on every call, so each builder gets its own displayer.
    return new SimpleFileDisplayer();
  }
}
