package com.tencent.offline.utils;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

/**
 * 离线包校验。A package carries "md5.json" at its root: {"<file path>": "<md5 hex>", ...}, with
 * paths relative to the package dir ("<host>/<path>", as pages request them). The whole package
 * passes when every listed file has its md5 and no file outside the list is present; a single file
 * passes when it is listed with its md5. A package without the list never passes.
 */
public class OfflineSecurity {
    private static final String TAG = "OfflineSecurity";
    public static final String MANIFEST = "md5.json";
    // 解压后保留的离线包zip
    private static final String KEPT_ZIP = "b.zip";
    private static final String CONFIG = "config.json";

    public static boolean verifyPackage(String packageDir, String bid) {
        JSONObject manifest = loadManifest(packageDir);
        if (manifest == null) {
            LogUtil.e(TAG, "verifyPackage: no md5 list, bid " + bid);
            return false;
        }
        Iterator<String> keys = manifest.keys();
        int listed = 0;
        while (keys.hasNext()) {
            String path = keys.next();
            if (!md5Matches(new File(packageDir, path), manifest.optString(path))) {
                LogUtil.e(TAG, "verifyPackage: " + path + " does not match, bid " + bid);
                return false;
            }
            listed++;
        }
        int present = countFiles(new File(packageDir), "");
        if (present != listed) {
            LogUtil.e(TAG, "verifyPackage: " + (present - listed) + " unlisted files, bid " + bid);
            return false;
        }
        return true;
    }

    public static boolean verifyPackageFile(String filePath, String packageDir, String bid) {
        JSONObject manifest = loadManifest(packageDir);
        if (manifest == null || TextUtils.isEmpty(filePath) || !manifest.has(filePath)) {
            LogUtil.e(TAG, "verifyPackageFile: " + filePath + " is not listed, bid " + bid);
            return false;
        }
        return md5Matches(new File(packageDir, filePath), manifest.optString(filePath));
    }

    private static JSONObject loadManifest(String packageDir) {
        File file = new File(packageDir, MANIFEST);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            String text = Util.readStreamToString(in);
            return TextUtils.isEmpty(text) ? null : new JSONObject(text);
        } catch (Exception e) {
            LogUtil.e(TAG, "loadManifest: " + e);
            return null;
        }
    }

    /**
     * Files under dir that the list must cover: all but the list itself, the package config and
     * the kept zip at the root.
     */
    private static int countFiles(File dir, String prefix) {
        File[] files = dir.listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                String path = prefix + file.getName();
                if (file.isDirectory()) {
                    count += countFiles(file, path + "/");
                } else if (!path.equals(MANIFEST) && !path.equals(CONFIG) && !path.equals(KEPT_ZIP)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean md5Matches(File file, String expectedHex) {
        if (!file.isFile() || TextUtils.isEmpty(expectedHex)) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expectedHex);
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "md5: " + e);
            return false;
        }
    }
}
