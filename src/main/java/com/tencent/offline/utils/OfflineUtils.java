/*
 * Manages on-disk storage for offline web packages, each kept under a business id: it resolves
 * root, html5, tmp and backup directories under either the app's external files dir or its
 * internal files dir, unpacks a downloaded zip from tmp into html5/<businessId>, and serves files
 * from there as local responses for http URLs. The choice between external and internal storage is
 * made on first use by useSdCardStorage and persisted in StorageCenter, so the getters that take a
 * businessId all follow the same stored flag. The verify methods delete a business directory whose
 * package check fails, and getLocalResponse returns a file only when its canonical path lies under
 * that directory.
 */
package com.tencent.offline.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.misc.utils.FileUtils;
import com.tencent.now.app.AppRuntime;
import com.tencent.offline.OfflineWebResourceResponse;
import com.tencent.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineUtils {
    /**
     * The values isNullOrFlag accepts besides null; the match is exact, so "true" or "" do not
     * count.
     */
    private static final String[] BOOLEAN_FLAGS = new String[]{"0", "1"};

    /**
     * Creates html5/, tmp/ and backup/ under rootDir and stops at the first one that neither
     * exists nor can be made. rootDir is concatenated directly, so it must end with a separator,
     * as the root getters' results do. A failure to create .nomedia is only logged and still
     * returns true.
     */
    public static boolean ensureCacheDirs(String rootDir) {
        if (rootDir == null) {
            LogUtil.e("Offline_FileUtils", "root dir is null");
            return false;
        }
        String htmlPath = rootDir + "html5/";
        File f = new File(htmlPath);
        if (!f.exists() && !f.mkdirs()) {
            LogUtil.e("Offline_FileUtils", " html dir mk failed");
            return false;
        }
        String tmpPath = rootDir + "tmp/";
        f = new File(tmpPath);
        if (!f.exists() && !f.mkdirs()) {
            LogUtil.e("Offline_FileUtils", " tmp dir mk failed");
            return false;
        }
        String backupPath = rootDir + "backup/";
        f = new File(backupPath);
        if (!f.exists() && !f.mkdirs()) {
            LogUtil.e("Offline_FileUtils", " backupDir dir mk failed");
            return false;
        }
        // A .nomedia file makes the Android media scanner skip this tree, so cached package images
        // do not show up in galleries.
        File noMediaFile = new File(rootDir + ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            }
        }
        return true;
    }

    /**
     * Returns null if external storage is unavailable or building the path throws. The path
     * always ends with a separator.
     */
    public static String getSdRootDir() {
        String path = null;
        try {
            File externalDir = AppRuntime.getContext().getApplicationContext()
                    .getExternalFilesDir(null);
            if (externalDir != null) {
                // getExternalFilesDir returns null when external storage is not available; path
                // then stays null.
                path = externalDir + File.separator + "tencent/now/offline/";
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return path;
    }

    /**
     * Checking for an empty root keeps a null root from turning into a path string such as
     * "nullbackup/".
     */
    public static String getSdBackupDir() {
        String rootDir = getSdRootDir();
        if (TextUtils.isEmpty(rootDir)) {
            LogUtil.e("Offline_FileUtils", "get backup dir sd root dir is null");
            return null;
        }
        return rootDir + "backup/";
    }

    public static String getDataBackupDir() {
        String rootDir = getDataRootDir();
        if (TextUtils.isEmpty(rootDir)) {
            LogUtil.e("Offline_FileUtils", "get backup dir data root dir is null");
            return null;
        }
        return rootDir + "backup/";
    }

    /**
     * useSdCardStorage does not read businessId, so every business resolves to the same root; the
     * same holds for getHtmlDir and getTempDir.
     */
    public static String getBackupDir(String businessId) {
        return useSdCardStorage(businessId) ? getSdBackupDir() : getDataBackupDir();
    }

    public static String getHtmlDir(String businessId) {
        return useSdCardStorage(businessId) ? getSdHtmlDir() : getDataHtmlDir();
    }

    public static String getTempDir(String businessId) {
        return useSdCardStorage(businessId) ? getSdTempDir() : getDataTempDir();
    }

    public static String getSdHtmlDir() {
        String rootDir = getSdRootDir();
        if (TextUtils.isEmpty(rootDir)) {
            LogUtil.e("Offline_FileUtils", "get html dir sd root dir is null");
            return null;
        }
        return rootDir + "html5/";
    }

    public static String getSdTempDir() {
        String rootDir = getSdRootDir();
        if (TextUtils.isEmpty(rootDir)) {
            LogUtil.e("Offline_FileUtils", "get temp dir sd root dir is null");
            return null;
        }
        return rootDir + "tmp/";
    }

    /**
     * Builds <internal files dir>/qbiz/, ending in a separator so the html5/, tmp/ and backup/
     * suffixes can be appended directly. Returns null if the context lookup throws.
     */
    public static String getDataRootDir() {
        String path = null;
        try {
            path = AppRuntime.getContext().getApplicationContext().getFilesDir().toString() + File.separator + "qbiz/";
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return path;
    }

    public static String getDataHtmlDir() {
        String rootDir = getDataRootDir();
        if (TextUtils.isEmpty(rootDir)) {
            LogUtil.e("Offline_FileUtils", "get html dir data root dir is null");
            return null;
        }
        return rootDir + "html5/";
    }

    public static String getDataTempDir() {
        String rootDir = getDataRootDir();
        if (TextUtils.isEmpty(rootDir)) {
            LogUtil.e("Offline_FileUtils", "get temp dir data root dir is null");
            return null;
        }
        return rootDir + "tmp/";
    }

    /**
     * Decides once and then remembers the answer. When nothing is stored (-1), it measures the
     * free space on the internal files partition, stores 0 for internal storage if the threshold
     * is met and 1 for external storage otherwise. Later calls just read the stored value, and any
     * value other than 0 means external. Example: with 150 MB free it stores 1, and all later
     * lookups use the external root even after space is freed.
     */
    public static boolean useSdCardStorage(String businessId) {
        int flag = StorageCenter.getInt("Offline_FileUtils", -1);
        boolean useSd = false;
        if (flag == -1) {
            long dataSize = FileUtils.getDevRemainingSize(AppRuntime.getContext().getApplicationContext().getFilesDir().toString());
            LogUtil.e("OfflineWebEngine", "availableSize:" + dataSize);
            // 200 MB of free internal space keeps the data directory in use
            if (dataSize >= 209715200L) {
                useSd = false;
                StorageCenter.putInt("Offline_FileUtils", 0);
            } else {
                useSd = true;
                StorageCenter.putInt("Offline_FileUtils", 1);
            }
        } else if (flag == 0) {
            useSd = false;
        } else {
            useSd = true;
        }
        return useSd;
    }

    /**
     * Reads html5/<businessId>/config.json from the selected storage. It returns null for an empty
     * id, an unresolved dir, a missing file, an open failure, empty content or invalid JSON. Each
     * failure is logged or its stack trace printed, and none is thrown.
     */
    public static JSONObject loadConfig(String businessId) {
        JSONObject json = null;
        if (TextUtils.isEmpty(businessId)) {
            LogUtil.e("Offline_FileUtils", "getConfig businessId is null");
            return null;
        }
        String htmlDir = getHtmlDir(businessId);
        if (TextUtils.isEmpty(htmlDir)) {
            LogUtil.e("Offline_FileUtils", "htmlDir is null");
            return null;
        }
        String configPath = htmlDir + businessId + "/" + "config.json";
        File file = new File(configPath);
        if (!file.exists()) {
            return null;
        }
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (IOException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        if (is == null) {
            return null;
        } else {
            // readStreamToString drops line breaks. Breaks that sit between JSON tokens are plain
            // whitespace, so the parse result is unaffected.
            String str = Util.readStreamToString(is);
            try {
                is.close();
            } catch (IOException e2) {
                ThrowableExtension.printStackTrace(e2);
            }
            if (!TextUtils.isEmpty(str)) {
                try {
                    json = new JSONObject(str);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return json;
    }

    /**
     * Opens the bundled asset "<businessId>.json". A missing asset throws IOException, which is
     * logged, and null is returned.
     */
    public static JSONObject loadAssetConfig(Context ctx, String businessId) {
        JSONObject json = null;
        if (ctx == null || TextUtils.isEmpty(businessId)) {
            return null;
        }
        String fileName = businessId + ".json";
        InputStream is = null;
        try {
            is = ctx.getAssets().open(fileName);
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return json;
        }
        String content = Util.readStreamToString(is);
        try {
            is.close();
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
        }
        // content is null only when reading threw. An empty string reaches the JSONObject
        // constructor, and the resulting JSONException leaves json null.
        if (content != null) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
        }
        return json;
    }

    /**
     * Streams the asset to toPath in 4 KB chunks and returns true only after the copy reaches the
     * end and both streams close without error. FileOutputStream does not create directories, so
     * toPath's parent must already exist. A failure part-way can leave a partial file at toPath.
     */
    public static boolean copyAssetToFile(Context ctx, String assetName, String toPath) {
        if (ctx == null) {
            return false;
        }
        boolean found = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = ctx.getAssets().open(assetName);
            fos = new FileOutputStream(new File(toPath));
            byte[] buffer = new byte[4096];
            while (true) {
                int read = is.read(buffer);
                if (-1 == read) {
                    break;
                }
                fos.write(buffer, 0, read);
            }
            fos.flush();
            // Closing here, before found is set, makes a close error count as a failed copy. The
            // finally block then closes both streams again.
            is.close();
            fos.close();
            found = true;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(fos);
        }
        return found;
    }

    /**
     * Unpacks tmp/<businessId>.zip into html5/<businessId>. The method is synchronized on the
     * class, so two unpacks cannot run at once. Existing files in the target are overwritten entry
     * by entry and are not cleared first. It returns false if the zip is missing, the target dir
     * cannot be made, or extraction fails.
     */
    public synchronized static boolean unzipBusinessPackage(String businessId) {
        boolean succ = false;
        if (!TextUtils.isEmpty(businessId)) {
            String tmpDir = getTempDir(businessId);
            if (!TextUtils.isEmpty(tmpDir)) {
                String zipFile = tmpDir + businessId + ".zip";
                File tmpF = new File(zipFile);
                if (!tmpF.exists()) {
                    LogUtil.d("Offline_FileUtils", "unZip: file is " + tmpF + ", is not exist, just return false");
                    return false;
                }
                String dirPath = useSdCardStorage(businessId) ?
                        getSdHtmlDir() + businessId : getDataHtmlDir() + businessId;
                File destF = new File(dirPath);
                if (!destF.exists() && !destF.mkdirs()) {
                    LogUtil.e("Offline_FileUtils", "error : mkdirs: error:" + dirPath);
                } else {
                    long begin = System.currentTimeMillis();
                    // ZipUtils.unzip returns 0 on success and a positive code for each kind of
                    // failure. On any failure, both the partly filled business dir and the zip are
                    // deleted, so the next attempt starts from a fresh download.
                    int ret = ZipUtils.unzip(zipFile, dirPath);
                    if (ret > 0) {
                        LogUtil.d("Offline_FileUtils", "unZip: 解压失败");
                        Util.deleteDirectory(dirPath);
                        Util.deleteFile(zipFile);
                        LogUtil.d("Offline_FileUtils", "unZipFolder fail!");
                    } else {
                        // Moving the zip out of tmp into the business dir as b.zip means a second
                        // call finds no zip and returns false until a new one arrives.
                        tmpF.renameTo(new File(dirPath + "/" + "b.zip"));
                        succ = true;
                    }
                    LogUtil.d("Offline_FileUtils", "time of unzip：" + (System.currentTimeMillis() - begin));
                }
            }
        }
        return succ;
    }

    public static String appendUrlParam(String url, String param) {
        String after = url;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            if (url.contains("#")) {
                // The -1 limit keeps trailing empty pieces, so "a#" rebuilds its fragment as "#"
                // instead of losing it. Only a '?' before the first '#' is treated as the query
                // start.
                String[] ary = url.split("\\#", -1);
                String before = ary[0];
                String end = "";
                for (int i = 1; i < ary.length; i++) {
                    end += "#" + ary[i];
                }
                if (before.contains("?")) {
                    int q = before.indexOf('?');
                    before = before.substring(0, q + 1) + param + "&" + before.substring(q + 1);
                    after = before + end;
                } else {
                    before += "?" + param;
                    after = before + end;
                }
            } else if (url.contains("?")) {
                int q = url.indexOf('?');
                url = url.substring(0, q + 1) + param + "&" + url.substring(q + 1);
                after = url;
            } else {
                after = url + "?" + param;
            }
        }
        return after;
    }

    public static String getUrlPath(String url) {
        String path = null;
        if (!TextUtils.isEmpty(url)) {
            String tmpPath = url.substring(url.indexOf(":") + 3);
            String[] ary = tmpPath.split("\\?");
            if (ary[0].contains("#")) {
                String[] hash = ary[0].split("\\#");
                path = hash[0];
            } else {
                path = ary[0];
            }
        }
        return path;
    }

    /**
     * Returns true for null, "0" or "1", and false for any other value.
     */
    public static boolean isNullOrFlag(String paramValue) {
        if (paramValue == null) {
            return true;
        }
        return Arrays.asList(BOOLEAN_FLAGS).contains(paramValue);
    }

    /**
     * Maps an http(s) URL to html5/<businessId>/<host/path> and opens it as the response body. It
     * returns null for a null id, a non-http URL, an unresolved dir, a path outside the business
     * dir, a missing file or an open failure. The opened stream goes into the response, and it is
     * not closed here.
     */
    @SuppressLint({"NewApi"})
    public static OfflineWebResourceResponse getLocalResponse(String businessId, final String url) {
        OfflineWebResourceResponse response = null;
        if (businessId == null || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            LogUtil.e("Offline_FileUtils", "shouldInterceptRequest: businessId null ");
        } else {
            String htmlDir = getHtmlDir(businessId);
            if (TextUtils.isEmpty(htmlDir)) {
                response = null;
            } else {
                htmlDir = htmlDir + businessId;
                String filePath = getUrlPath(url);
                String localFilePath = htmlDir + "/" + filePath;
                // The canonical check rejects a path such as "h.com/../../x", which resolves
                // outside htmlDir, even when that file exists.
                if (isInsideDir(htmlDir, localFilePath) && new File(localFilePath).exists()) {
                    // The type comes from substring tests in this order: .css, then .js, then
                    // image extensions, with text/html as the default. Example: "h.com/app.json"
                    // contains ".js", so it is served as application/x-javascript.
                    String mimeType = "text/html";
                    if (filePath.contains(".css")) {
                        mimeType = "text/css";
                    } else if (filePath.contains(".js")) {
                        mimeType = "application/x-javascript";
                    } else if (filePath.contains(".jpg") || filePath.contains(".gif")
                            || filePath.contains(".png") || filePath.contains(".jpeg")) {
                        mimeType = "image/*";
                    }
                    LogUtil.d("Offline_FileUtils", "getResponse ****************** :" + filePath);
                    InputStream is = null;
                    try {
                        is = new FileInputStream(localFilePath);
                        LogUtil.d("OfflineWebEngine", "filePath:" + filePath + " size:" + is.available());
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        LogUtil.d("OfflineWebEngine", "getResponse get local file fail:" + filePath);
                        return null;
                    }
                    response = new OfflineWebResourceResponse(mimeType, is);
                } else {
                    LogUtil.d("Offline_FileUtils", "getResponse local file not exists :" + filePath);
                }
            }
        }
        return response;
    }

    /**
     * getCanonicalPath resolves ".." segments and symbolic links before comparing. Appending the
     * separator keeps "/d/abc" from counting as inside "/d/ab", and it makes baseDir itself count
     * as outside. An I/O error while resolving returns false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns true when there is nothing to check (no html dir or no business dir) or when
     * OfflineSecurity.verifyPackage passes. If the check fails, the whole business dir is deleted
     * and false is returned, so a later getLocalResponse finds no files. An empty id returns
     * false.
     */
    public static boolean verifySign(String businessId) {
        String businessDir;
        boolean succ = false;
        if (TextUtils.isEmpty(businessId)) {
            LogUtil.e("Offline_FileUtils", "verifySign: businessId null ");
        } else {
            String htmlDir = getHtmlDir(businessId);
            if (TextUtils.isEmpty(htmlDir)) {
                LogUtil.e("Offline_FileUtils", "dir is not exists:" + htmlDir);
                succ = true;
            } else {
                businessDir = htmlDir + businessId;
                File file = new File(businessDir);
                if (!file.exists()) {
                    LogUtil.e("Offline_FileUtils", "dir is not exists:" + businessDir);
                    succ = true;
                } else if (OfflineSecurity.verifyPackage(businessDir, businessId)) {
                    succ = true;
                } else {
                    Util.deleteDirectory(businessDir);
                    LogUtil.d("Offline_FileUtils", "verfySign fail :" + businessId);
                }
            }
        }
        return succ;
    }

    /**
     * Works like verifySign but checks only the file the URL maps to, using the same host/path
     * form as getUrlPath. A failed check still deletes the whole business dir, not just that file.
     */
    public static boolean verifySingleFile(String businessId, String url) {
        boolean succ = false;
        if (TextUtils.isEmpty(businessId)) {
            LogUtil.e("Offline_FileUtils", "verifySingleFile: businessId null ");
        } else {
            String htmlDir = getHtmlDir(businessId);
            String businessDir;
            if (TextUtils.isEmpty(htmlDir)) {
                LogUtil.e("Offline_FileUtils", "verifySingleFile dir is not exists:" + htmlDir);
                succ = true;
            } else {
                businessDir = htmlDir + businessId;
                File file = new File(businessDir);
                if (!file.exists()) {
                    LogUtil.e("Offline_FileUtils", "verifySingleFile dir is not exists:" + businessDir);
                    succ = true;
                } else {
                    String filePath = OfflineUtils.getUrlPath(url);
                    long begin = System.currentTimeMillis();
                    if (OfflineSecurity.verifyPackageFile(filePath, businessDir, businessId)) {
                        LogUtil.w("Offline_FileUtils", "verifyFile:time="
                                + (System.currentTimeMillis() - begin) + ", file:" + filePath);
                        succ = true;
                    } else {
                        Util.deleteDirectory(businessDir);
                        LogUtil.e("Offline_FileUtils", "verfySingleFile fail :" + filePath);
                    }
                }
            }
        }
        return succ;
    }
}
