/*
 * Reads bundled offline business packages and plain files. readJson first calls
 * copyOfflineIfMissing, which copies bid.zip from assets to the temp dir and unzips it when the
 * bid's directory is absent. It then reads a file in that directory as text and parses it as a
 * JSON object or array. init must store the context before readJson runs.
 */
package com.tencent.hy.common.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.offline.utils.OfflineUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtils {

	
	/**
	 * Set by init; passed to copyOfflineIfMissing whenever readJson runs.
	 */
	static Context appContext;
	
	public static void init(Context context) {
		appContext = context;
	}
	
	public interface OnCleanDirectoryAsyncCallback {
	}

	public static interface OnGetDirectorySizeCallback {
	}



	/**
	 * Only whether the bid directory exists decides this. Its contents are not checked. The asset
	 * bid.zip must be copied into the temp dir before unzipBusinessPackage() reads it.
	 */
	public static void copyOfflineIfMissing(Context act, String bid) {
		boolean isExist = false;
		// The package directory is the bid's html dir followed by the bid, the same layout that
		// getOfflinePath and readJson use.
		final String path = OfflineUtils.getHtmlDir(bid) + bid;

		isExist = fileExists(path);

		if (!isExist) {
			LogUtil.info("unZipOffline", "path not found, copy assets file to offline " + bid);
			String tempPath = OfflineUtils.getTempDir(bid);
			OfflineUtils.copyAssetToFile(act, 
					bid + ".zip", tempPath + bid + ".zip");
			
			OfflineUtils.unzipBusinessPackage(bid);
			

		} else {
			LogUtil.info("unZipOffline", "file exist bid " + bid);
		}

	}

	public static String getOfflinePath(String bid, String path) {
		return OfflineUtils.getHtmlDir(bid) + bid + "/" + path;
	}
	
	
	/**
	 * 读取文件txt内容
	 */
	public static String readText(String path) {
		StringBuilder fileContent = new StringBuilder();
		// 读文件需要输入流FileInputStream
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			ThrowableExtension.printStackTrace(e);
		}
		// A missing file yields "", not null.
		if (inputStream == null) {
			return fileContent.toString();
		}

		try {
			BufferedReader bufferedReader = null;
			String line = null;
			// InputStreamReader 是字节流通向字符流的桥梁
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			// readLine drops line endings, so lines are joined with nothing between them: a file
			// holding "a\nb" returns "ab".
			while ((line = bufferedReader.readLine()) != null) {
				fileContent.append(line);
			}
			inputStream.close();
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return fileContent.toString();
	}
	
	/**
	 * 检查文件是否存在
	 */
	public static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Returns the 16-byte MD5 of a regular file, read in 1024-byte chunks. It returns null when
	 * the path is not a regular file or reading fails, and the stream is closed either way.
	 */
	public static byte[] computeMd5(File file) {
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		if (file.isFile()) {
			try {
				digest = MessageDigest.getInstance("MD5");
	            in = new FileInputStream(file);
	            while ((len = in.read(buffer, 0, 1024)) != -1) {
	                digest.update(buffer, 0, len);
	            }
	            return digest.digest();
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				IOUtils.closeQuietly(in);
			}
		}
		return null;
	}

	/**
	 * 读取文件
	 * 
	 * @param bid
	 *            业务标识id
	 * @param path2
	 *            解压后的文件名
	 */
	public static Object readJson(String bid, String path2) {

		copyOfflineIfMissing(appContext, bid);

		String path = OfflineUtils.getHtmlDir(bid) + bid + "/" + path2;

		// 读取json格式的文件
		String offlineData = FileUtils.readText(path);
		offlineData = offlineData.trim();
		if (offlineData.length() > 0 && offlineData.charAt(0) == '\ufeff') {
			offlineData = offlineData.substring(1);
		}
		// The first character picks JSONObject or JSONArray. Invalid JSON, empty text or any other
		// first character returns null.
		if (offlineData.startsWith("{")) {
			try {
				return new JSONObject(offlineData);
			} catch (JSONException e) {
				// ignore
			}
		} else if (offlineData.startsWith("[")) {
			try {
				return new JSONArray(offlineData);
			} catch (JSONException e) {
				// ignore
			}
		}
		return null;
	}

}
