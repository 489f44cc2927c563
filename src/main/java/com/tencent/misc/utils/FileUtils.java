/*
 * Groups static file helpers for locating external storage roots and measuring their capacity,
 * summing, cleaning, copying and hashing files, and loading JSON from offline packages.
 * getJsonObject first makes sure the package for a bid is unpacked from assets through
 * unZipOffline. It then reads the file text with getTextFileContent and parses it. readOfflineJson
 * runs that on a background thread and delivers the result on the UI thread. init must store a
 * context before any JSON load, since unZipOffline receives the static context. The storage, copy,
 * hash and text-read helpers catch I/O errors and return 0, an empty result, null or false.
 */
package com.tencent.misc.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.util.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtils {

    private static final String TAG = "Utils";
    /**
     * Set only by init and passed to unZipOffline by getJsonObject, so init must run first.
     */
    static Context context;

    /**
     * @param context 上下文，请使用ApplicationContext
     */
    public static void init(Context context) {
        FileUtils.context = context;
    }

    /**
     * 获取已挂载的SDcard的根路径 如"/storage/sdcard0" "/storage/sdcard1"
     *
     * @return
     */
    public static String getSDCardRootPath() {
        // Returns the primary external storage path from Environment; no mount state is checked
        // here.
        String sdRoot = Environment.getExternalStorageDirectory().getPath();
        return sdRoot;
    }

    /**
     * 获取第二存储卡路径 如"/storage/sdcard0" "/storage/sdcard1"
     *
     * @param sdcardRootPaths 所有sdcard的根路径（包括内置存储sdcard0）
     * @return
     */
    private static String getSecondSDCardRootPathInternel(List<String> sdcardRootPaths) {
        // Skips the primary storage root and keeps the other root with the largest total size from
        // getDevTotalSize. It is returned only if that size exceeds 800 MiB (838,860,800 bytes).
        // Otherwise the result is null, which is also what a null or empty list gives.
        String secondSdcardRootPath = null;
        String internalSdcardPath = Environment.getExternalStorageDirectory().getPath();
        long maxCapacity = 0; //仅选取总容量最大的sdcard
        if (sdcardRootPaths != null && sdcardRootPaths.size() > 0) {
            for (String rootPath : sdcardRootPaths) {
                if (!TextUtils.equals(rootPath, internalSdcardPath)) {
                    long totalSize = getDevTotalSize(rootPath);
                    if (totalSize > maxCapacity) {
                        maxCapacity = totalSize;
                        secondSdcardRootPath = rootPath;
                    }
                }
            }
        }
        if (maxCapacity > 800 * 1024 * 1024/*大于800M*/) {
            return secondSdcardRootPath;
        }
        return null;
    }

    /**
     * Runs the mount command and scans its output for external card mount points. Lines containing
     * secure, asec, media, system, cache, data or the other listed keywords are dropped. Of the
     * rest, a line naming a fat, fuse or ntfs file system yields its second space-separated
     * column, the mount point, if that contains sd in any case and is not already listed. On any
     * failure the list collected so far is returned.
     */
    public static List<String> getAllExterSdcardRootPath() {
        List<String> sdList = new ArrayList<String>();
        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            String line;
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;
                if (line.contains("media"))
                    continue;
                if (line.contains("system") || line.contains("cache")
                        || line.contains("sys") || line.contains("data")
                        || line.contains("tmpfs") || line.contains("shell")
                        || line.contains("root") || line.contains("acct")
                        || line.contains("proc") || line.contains("misc")
                        || line.contains("obb")) {
                    continue;
                }
                if (line.contains("fat") || line.contains("fuse") || line.contains("ntfs")) {
                    // Example: the line /dev/block/vold/179:1 /storage/sdcard1 vfat rw splits so
                    // that column 1 is /storage/sdcard1, which is kept.
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        String mountPoint = columns[1];
                        if (mountPoint != null && !sdList.contains(mountPoint)) {
                            String mountPointString = mountPoint.toLowerCase();
                            if (mountPointString.contains("sd")) {
                                LogUtil.i(TAG, "getAllExterSdcardRootPath " + columns[1]);
                                sdList.add(columns[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // The reader is closed and the process destroyed whether or not reading finished.
            if (proc != null) {
                proc.destroy();
            }
        }
        return sdList;
    }

    /***
     * 获取应用在sdcard上创建的目录名字
     */
    public static String getAppDirectoryName() {
        return "now";
    }

    /***
     * 获取应用在sdcard/now目录下创建的users目录名字
     */
    public static String getAppUsersDirectoryName() {
        return "users";
    }

    /**
     * 获取磁盘总容量（大小）
     *
     * @param sdcardDirectoryPath
     * @return 磁盘总容量（byte）
     */
    public static long getDevTotalSize(String sdcardDirectoryPath) {
        // Total bytes = block count times block size. From API 18 the long getters are used.
        // Before that, the int results are stored in long locals, so the product is computed in
        // long and cannot overflow int. A path StatFs cannot query makes it throw; this is logged
        // and yields 0.
        long totalSize = 0;
        try {
            StatFs statFs = new StatFs(sdcardDirectoryPath);
            if (android.os.Build.VERSION.SDK_INT >= 18        /*API 18及以上使用的方法，精度更大*/) {
                long blockSize = statFs.getBlockSizeLong();
                long blockCount = statFs.getBlockCountLong();
                totalSize = blockCount * blockSize;
            } else {
                long blockSize = statFs.getBlockSize();
                long blockCount = statFs.getBlockCount();
                totalSize = blockCount * blockSize;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getDevTotalSize e path=" + sdcardDirectoryPath);
            ThrowableExtension.printStackTrace(e);
        }
        return totalSize;
    }

    /**
     * 获取磁盘剩余容量
     *
     * @param sdcardDirectoryPath
     * @return 磁盘剩余容量（byte）
     */
    public static long getDevRemainingSize(String sdcardDirectoryPath) {
        // Works like getDevTotalSize but counts only the blocks available to the app, so the
        // result can be below the raw free space. Returns 0 on failure.
        long keepAliveSize = 0;
        try {
            StatFs statFs = new StatFs(sdcardDirectoryPath);
            if (android.os.Build.VERSION.SDK_INT >= 18        /*API 18及以上使用的方法，精度更大*/) {
                long blockSize = statFs.getBlockSizeLong();
                long availableBlockCount = statFs.getAvailableBlocksLong();
                keepAliveSize = availableBlockCount * blockSize;
            } else {
                long blockSize = statFs.getBlockSize();
                long availableBlockCount = statFs.getAvailableBlocks();
                keepAliveSize = availableBlockCount * blockSize;
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getDevRemainingSize e path=" + sdcardDirectoryPath);
            ThrowableExtension.printStackTrace(e);
        }
        return keepAliveSize;
    }

    /**
     * Recursively sums file lengths under file; directories add nothing themselves. A path that
     * does not exist is not a directory, and File.length returns 0 for it, so the sum is 0.
     */
    private static long getDirectorySizeInternal(File file) {
        long size = 0;

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File childFile : childFiles) {
                    size += getDirectorySizeInternal(childFile);
                }
            }
        } else {
            size += file.length();
        }

        return size;
    }

    /**
     * 获取指定目录下的总大小
     *
     * @param directoryPath
     * @return
     */
    public static long getDirectorySize(String directoryPath) {
        File directoryFile = new File(directoryPath);
        return getDirectorySizeInternal(directoryFile);
    }

    /**
     * Deletes every regular file under file, depth first, but leaves all directories in place,
     * including file itself. Delete results are ignored.
     */
    private static void cleanDirectoryInternal(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File childFile : files) {
                        cleanDirectoryInternal(childFile);
                    }
                }
            } else {
                file.delete();
            }
        }
    }

    /**
     * 清理指定目录下的所有文件
     *
     * @param directoryPath
     */
    public static void cleanDirectory(String directoryPath) {
        File directoryFile = new File(directoryPath);
        cleanDirectoryInternal(directoryFile);
    }

    /***
     * 获取指定目录下ModifiedTime最早的文件
     * @param file
     * @return
     */
    public static File getEarliestFile(File file) {
        // Compares only direct children, files and directories alike, by lastModified; on ties the
        // first child with the smallest time wins. Returns null for a null, missing or
        // non-directory argument, or an empty directory.
        File oldestFile = null;
        if ((null != file) && file.exists() && file.isDirectory()) {
            long oldestModifiedTime = Long.MAX_VALUE;
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File childFile : files) {
                    if (childFile != null && childFile.exists()) {
                        long modifiedTime = childFile.lastModified();
                        if (modifiedTime < oldestModifiedTime) {
                            oldestFile = childFile;
                            oldestModifiedTime = modifiedTime;
                        }
                    }
                }
            }
        }
        return oldestFile;
    }

    public interface OnCleanDirectoryAsyncCallback {
        void onDirectoryCleaned();
    }

    public interface OnGetDirectorySizeCallback {
        void onGetDirectorySize(long size);
    }

    /***
     * 获取文件夹的大小
     * @param file
     * @return
     */
    public static long getFileSize(File file) {
        // Same recursive sum as getDirectorySizeInternal, but a null or missing file returns 0
        // before any access.
        long size = 0;
        if ((null != file) && file.exists()) {
            if (!file.isDirectory()) {
                size = file.length();
            } else {
                //如果下面还有文件
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File flist : files) {
                        //递归
                        size += getFileSize(flist);
                    }
                }
            }
        }
        return size;
    }

    public static int getFileCount(File file) {
        // Counts only direct children, subdirectories included, without recursing. Returns 0 for a
        // null, missing or non-directory argument, or when listing fails.
        int count = 0;
        if ((null != file) && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                count = files.length;
            }
        }
        return count;
    }

    /**
     * 获得asset文件夹下文件的相对路径
     *
     * @param path
     * @return
     */
    public static String getAssetFile(String path) {
        if (path == null) {
            return null;
        }
        return "file:///android_asset/" + path;
    }

    /**
     * 解压zip包
     *
     * @param context
     * @param bid
     */
    public static void unZipOffline(Context context, String bid) {
        // The only check is whether the unpacked folder exists: if it does, nothing is copied.
        // Otherwise bid.zip is copied from the assets into the temp directory for bid. Only then
        // is OfflineUtils asked to unzip the package, so the copy must come first.
        String htmlPath = OfflineUtils.getHtmlDir(bid) + bid;
        if (!isFolderExists(htmlPath)) {
            LogUtil.e("unZipOffline", "path not found, copy assets file to offline " + bid);
            String offlinePath = OfflineUtils.getTempDir(bid);
            String zipPath = offlinePath + bid + ".zip";
            String assetsPath = bid + ".zip";
            OfflineUtils.copyAssetToFile(context, assetsPath, zipPath);
            OfflineUtils.unzipBusinessPackage(bid);
        } else {
            LogUtil.e("unZipOffline", "file exist bid " + bid);
        }

    }

    /**
     * 获取离线的文件路径
     *
     * @param bid
     * @param fileName
     * @return 文件路径
     */
    public static String getOfflineFilePath(String bid, String fileName) {
        // Builds a path inside the unpacked folder that unZipOffline checks: html dir, then bid,
        // then fileName. No existence check is made.
        String htmlPath = OfflineUtils.getHtmlDir(bid) + bid + "/" + fileName;
        return htmlPath;
    }

    /**
     * 获取带路径的文本文件内容
     *
     * @param filePath
     * @return
     */
    public static String getTextFileContent(String filePath) {
        // Reads the file line by line and appends the lines with no separators, so newlines are
        // dropped. A missing file gives an empty string rather than null.
        StringBuilder fileData = new StringBuilder();
        FileInputStream is = null;
        try {
            is = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (null != is) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) {
                    fileData.append(line);
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return fileData.toString();
    }

    /***
     * 如果文件存在，返回true，否则返回false
     * @param path
     * @return
     */
    public static boolean isFolderExists(String path) {
        // Returns true for any existing path, file or directory.
        File folder = new File(path);
        return folder.exists();
    }

    /***
     * 获取文件的MD5值
     * @param file
     * @return
     */
    public static byte[] getFileMD5(File file) {
        // Returns the 16-byte MD5 digest of a regular file, read in 1024-byte chunks, or null when
        // file is not a regular file or reading fails. The digest is raw bytes, not hex.
        byte[] digestBytes = null;
        if (file.isFile()) {
            byte buffer[] = new byte[1024];
            int len;
            FileInputStream in = null;
            try {
                MessageDigest digester = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digester.update(buffer, 0, len);
                }
                digestBytes = digester.digest();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
        return digestBytes;
    }

    /***
     * 拷贝文件
     * @param sourceFilePath             源文件路径
     * @param targetFilePath             目标文件路径
     * @return
     */
    public static boolean copyFile(String sourceFilePath,
                                   String targetFilePath) {
        InputStream is = null;
        FileOutputStream os = null;
        boolean result = false;
        try {
            // Parent directories are created if missing. If creating them fails, opening the
            // output throws and the method returns false.
            File targetFile = new File(targetFilePath);
            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }

            File sourceFile = new File(sourceFilePath);
            // A missing source returns false before any stream is opened. An existing target is
            // overwritten, because FileOutputStream truncates it.
            if (!sourceFile.exists()) {
                return false;
            }
            is = new FileInputStream(sourceFilePath);
            os = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            // The result is true only after every byte is written and flushed. Any exception
            // returns false and can leave a partial target file.
            result = true;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = false;
        } finally {
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(is);
        }
        return result;
    }

    /***
     * 复制文件夹
     * @param oldPath
     * @param newPath
     * @return
     */
    public boolean copyFolder(String oldPath, String newPath) {
        // Copies oldPath into newPath recursively, creating newPath first. Files are written by
        // name into newPath, overwriting same-named ones. If oldPath cannot be listed, list
        // returns null and the loop throws, so the result is false. Any exception stops the copy
        // and leaves the files copied so far in place.
        boolean result;
        try {
            new File(newPath).mkdirs(); // 如果文件夹不存在，则建立新文件夹
            File fileList = new File(oldPath);
            String[] file = fileList.list();
            File temp;
            for (int i = 0; i < file.length; i++) {
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }

                if (temp.isFile()) {
                    FileInputStream in = null;
                    FileOutputStream out = null;
                    try {
                        in = new FileInputStream(temp);
                        out = new FileOutputStream(newPath + "/"
                                + temp.getName().toString());
                        byte[] buffer = new byte[1024 * 5];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.flush();
                    } finally {
                        IOUtils.closeQuietly(out);
                        IOUtils.closeQuietly(in);
                    }
                }
                if (temp.isDirectory()) {// 如果是子文件夹
                    copyFolder(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 获取本地json文件
     *
     * @param path
     * @param callback
     */
    public static void readOfflineJson(final String path, final IJsonRead callback) {
        // Does nothing when path or callback is null. The file is loaded on a background thread
        // and the callback runs on the UI thread: onSucceed with a JSONObject or JSONArray, or
        // onFail when loading gave null.
        if (path != null && callback != null) {
            ThreadCenter.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The bid here is fixed, so path is looked up inside that one offline package.
                    final Object obj = getJsonObject("2322", path);
                    ThreadCenter.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (obj != null) {
                                if (obj instanceof JSONObject) {
                                    callback.onSucceed((JSONObject) obj);
                                } else if (obj instanceof JSONArray) {
                                    callback.onSucceed((JSONArray) obj);
                                }
                            } else {
                                callback.onFail("原因以后补上");
                            }
                        }
                    });
                }
            });
        }
    }

    /***
     * 获取本地JSON文件转换为java对象
     *
     * @param bid
     * @param json
     * @return
     */
    public static Object getJsonObject(String bid, String json) {
        // Unpacks the package from assets on first use, using the static context from init, then
        // reads bid/json under the html directory.
        FileUtils.unZipOffline(FileUtils.context, bid);
        String path = OfflineUtils.getHtmlDir(bid) + bid + "/" + json;
        String content = FileUtils.getTextFileContent(path);
        // trim removes characters up to U+0020 but not the byte order mark U+FEFF (65279), so that
        // mark is checked separately after trimming.
        content = content.trim();
        if (content.length() > 0) {
            if (content.charAt(0) == 65279) {
                // strip the byte order mark
                content = content.substring(1);
            }
        }
        try {
            // The first character picks the parser: { gives a JSONObject, [ a JSONArray. Empty
            // text, any other first character, or a JSONException returns null.
            if (content.startsWith("{")) {
                JSONObject jsonobject = new JSONObject(content);
                return jsonobject;
            } else if (content.startsWith("[")) {
                JSONArray jsonarray = new JSONArray(content);
                return jsonarray;
            }
        } catch (JSONException e) {

        }
        return null;
    }
}
