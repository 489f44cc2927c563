/*
 * Small helpers for the offline package code: reading a text stream into one string, and deleting
 * files or whole directory trees.
 */
package com.tencent.offline.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Util {
    /**
     * Lines are joined without their terminators, so "a\nb" becomes "ab". An empty stream gives
     * "", and a read error gives null. It uses the platform default charset and leaves the stream
     * open for the caller to close.
     */
    public static String readStreamToString(InputStream is) {
        String content = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            content = "";
            while ((line = reader.readLine()) != null) {
                content = content + line;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            content = null;
        }
        return content;
    }

    /**
     * Deletes the contents depth-first and then the directory itself. It returns true once the
     * walk finishes, even if some deletes failed. It returns false for an empty path, a missing
     * path, a non-directory or an unreadable listing.
     */
    public static boolean deleteDirectory(String sPath) {
        if (!TextUtils.isEmpty(sPath)) {
            if (!sPath.endsWith(File.separator)) {
                sPath = sPath + File.separator;
            }
            File dirFile = new File(sPath);
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                return false;
            }
            File[] files = dirFile.listFiles();
            if (files == null) {
                return false;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null) {
                    if (files[i].isFile()) {
                        deleteFile(files[i].getAbsolutePath());
                        System.out.println(files[i].getAbsolutePath() + " delete suc");
                    } else {
                        deleteDirectory(files[i].getAbsolutePath());
                    }
                }
            }
            dirFile.delete();
            return true;
        }
        return false;
    }

    /**
     * Returns true once delete has been called, whatever delete itself returns. It returns false
     * for directories and for missing paths.
     */
    public static boolean deleteFile(String path) {
        File f = new File(path);
        if (f.isFile() && f.exists()) {
            try {
                f.delete();
                return true;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return false;
    }

    public interface IDialogCallback {
    }
}
