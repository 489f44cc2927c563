/*
 * Deletes an app's local files from three places: the internal data directory, taken as the parent
 * of getFilesDir, and the external files and cache directories. Entries whose names match an
 * exclude list are kept. clearAll runs the three clears in order, and each clear catches its own
 * exceptions, so a failure in one does not stop the next. The internal directory is walked
 * depth-first, with excludes checked at every level. The external directories check only their
 * top-level entries, and every actual removal goes through FileUtils.delete.
 */
package com.tencent.safemode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.base.util.FileUtils;

import java.io.File;

/**
 * 进入安全模式后需要清理环境，需要清理的路径
 */
public final class SafeModeOp {
    /**
     * 清空全部目录数据
     *
     * @param context  上下文环境
     * @param excludes 排除的数据(排除不需要清理的数据，允许直接提供文件名，或者子目录)
     */
    public static void clearAll(Context context, String... excludes) {
        // A null context makes this a no-op; clearDataDir and clearExternalCacheDir are public and
        // recheck null because they can be called on their own.
        if (context != null) {
            clearDataDir(context, excludes);
            clearExternalFilesDir(context, excludes);
            clearExternalCacheDir(context, excludes);
        }
    }

    /**
     * 清空应用在外部存储上的files目录
     *
     * @param context  上下文环境
     * @param excludes 排除文件列表（只对files目录下的一级文件和子目录有效）
     */
    private static void clearExternalFilesDir(Context context, String... excludes) {
        if (context != null) {
            try {
                // getExternalFilesDir(null) may return null when external storage is unavailable;
                // clearDirectory ignores a null dir.
                File externalFilesDir = context.getExternalFilesDir(null);
                clearDirectory(externalFilesDir, excludes);
            } catch (Exception e) {
                // Exceptions go to ThrowableExtension.printStackTrace and are not rethrown.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * 清空应用内部数据目录下的数据
     *
     * @param context  上下文环境
     * @param excludes 排除文件列表（对各级文件名和子目录名均有效）
     */
    public static void clearDataDir(Context context, String... excludes) {
        if (context != null) {
            try {
                File filesDir = context.getFilesDir();
                // Clearing the parent of filesDir covers filesDir itself and every sibling under
                // it, except entries whose names are excluded.
                File dataDir = filesDir.getParentFile();
                clearRecursively(dataDir, excludes);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 清空应用在外部存储上的cache目录
     *
     * @param context  上下文环境
     * @param excludes 排除文件列表
     */
    @SuppressLint("NewApi")
    public static void clearExternalCacheDir(Context context, String... excludes) {
        if (context != null) {
            try {
                // May be null without external storage, in which case clearDirectory does nothing.
                File externalCacheDir = context.getExternalCacheDir();
                clearDirectory(externalCacheDir, excludes);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    /**
     * 删除目录下的所有一级文件和子目录
     *
     * @param dir      目录
     * @param excludes 排除文件列表,允许直接提供文件名，或者子目录
     */
    private static void clearDirectory(File dir, String... excludes) {
        if (dir != null && dir.exists()) {
            if (dir.isDirectory()) {
                // listFiles returns null on an I/O error, which makes this directory a silent
                // no-op.
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file != null) {
                            // Only names directly inside dir are compared with excludes; each
                            // entry is handed whole to deleteUnlessExcluded, so names nested
                            // deeper are not checked here.
                            deleteUnlessExcluded(file, excludes);
                        }
                    }
                }
            } else {
                // A plain file passed as dir is checked against excludes by its own name and
                // deleted if not listed.
                deleteUnlessExcluded(dir, excludes);
            }
        }
    }


    /**
     * 判断文件是否包含在excludes列表中
     *
     * @param file     需要判断的文件名
     * @param excludes 排除文件列表
     * @return true 如果file包含在excludes列表中（不区分大小写）
     */
    private static boolean isExcluded(String file, String... excludes) {
        boolean isExcluded = false;
        // An empty or null name and a null excludes array never match, and the comparison ignores
        // case, so "Cache" matches "cache".
        if (!TextUtils.isEmpty(file) && excludes != null) {
            for (String e : excludes) {
                if (file.equalsIgnoreCase(e)) {
                    isExcluded = true;
                    break;
                }
            }
        }
        return isExcluded;
    }

    /**
     * 递归删除文件夹，清空
     *
     * @param dir      需要删除的文件夹
     * @param excludes 排除文件列表,允许直接提供文件名，或者子目录
     */
    private static void clearRecursively(final File dir, String... excludes) {
        if (dir != null && dir.exists()) {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File f : children) {
                        if (f != null) {
                            if (f.isDirectory()) {
                                String dirName = f.getName();
                                // An excluded directory name skips its whole subtree; matching is
                                // by name alone, so the same name is excluded at any depth.
                                if (!isExcluded(dirName, excludes)) {
                                    clearRecursively(f, excludes);
                                    // The directory is removed only if the recursion emptied it,
                                    // so any kept descendant keeps all its ancestors. Example:
                                    // excluding "a.db" inside files/ leaves files/ in place.
                                    File[] files = f.listFiles();
                                    if (files != null && files.length == 0) {
                                        deleteUnlessExcluded(f, excludes);
                                    }
                                }
                            } else {
                                deleteUnlessExcluded(f, excludes);
                            }
                        }
                    }
                }
            } else {
                deleteUnlessExcluded(dir, excludes);
            }
        }
    }

    /**
     * 删除一个文件或是目录
     *
     * @param file     需要删除的文件
     * @param excludes 排除文件列表,允许直接提供文件名，或者子目录
     */
    private static void deleteUnlessExcluded(final File file, String... excludes) {
        // Only the last path element is compared, so an exclude written as a relative path such as
        // "files/x" never matches.
        if (!isExcluded(file.getName(), excludes)) {
            FileUtils.delete(file);
        }
    }
}
