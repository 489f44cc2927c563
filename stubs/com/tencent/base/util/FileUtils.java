// Stand-in for the shared base library's FileUtils: only delete, which removes a file or a whole
// directory tree.
package com.tencent.base.util;

import java.io.File;

public final class FileUtils {

  private FileUtils() {
  }

  /** Deletes the file, or the directory with everything under it. Returns false if any remains. */
  public static boolean delete(File file) {
    if (file == null || !file.exists()) {
      return false;
    }
    boolean ok = true;
    if (file.isDirectory()) {
      File[] children = file.listFiles();
      if (children != null) {
        for (File child : children) {
          ok &= delete(child);
        }
      }
    }
    return file.delete() && ok;
  }
}
