/*
 * Caches the text of each bid's now_config.json offline file in one process-wide instance, so
 * repeat lookups can skip the disk. loadJsPreloadConfig first checks that the file exists, then
 * returns the cached text, or reads the file when the entry is new or flagged changed.
 * getCachedConfig only looks in the map and never reads the disk. markBidChanged flags an entry
 * for re-reading, and clearCache drops all entries. Every map access is synchronized on configMap.
 */
package com.tencent.offline;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

public class PreloadJsFrameHelper {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	static private PreloadJsFrameHelper sInstance = new PreloadJsFrameHelper();

	/**
	 * Keyed by bid, and guarded by its own monitor rather than by the helper instance.
	 */
	private final HashMap<String, CachedConfig> configMap = new HashMap<String, CachedConfig>();

	public static PreloadJsFrameHelper getInstance() {
		return sInstance;
	}

	/**
	 * Returns null for an empty bid, an unknown bid, or an entry flagged changed, so a caller gets
	 * null rather than stale text and can fall back to loadJsPreloadConfig.
	 */
	public String getCachedConfig(String bid) {
		String cache = null;
		if (!TextUtils.isEmpty(bid)) {
			synchronized (configMap) {
				CachedConfig cached = configMap.get(bid);
				if (cached != null && !cached.changed) {
					cache = cached.content;
				}
			}
		}
		return cache;
	}

	public String loadJsPreloadConfig(String bid) {
		String ret = null;
		LogUtil.i("PreloadJsFrameHelper", "getJsPreloadConfig into, bid " + bid);
		if (!TextUtils.isEmpty(bid)) {

			LogUtil.i("PreloadJsFrameHelper", "getJsPreloadConfig into, bid " + bid + ", check config start");

			String configPath = getConfigFilePath(bid);

			LogUtil.i("PreloadJsFrameHelper", "getJsPreloadConfig into, bid " + bid + ", check config end");

			// When the file is missing, an existing entry is flagged changed, so getCachedConfig
			// then returns null and the next load re-reads once the file is back.
			if (configPath != null && new File(configPath).exists()) {
				synchronized (configMap) {
					if (configMap.containsKey(bid)) {
						CachedConfig cached = configMap.get(bid);
						if (!cached.changed) {
							ret = cached.content;
							LogUtil.i("PreloadJsFrameHelper", "getJsPreloadConfig, 0 bid " + bid + ", found");
						} else {
							// readFileToString gives null on failure, and that null is stored with
							// changed cleared, so later calls return null until the bid is marked
							// changed again.
							ret = readFileToString(configPath);
							cached.changed = false;
							cached.content = ret;
							LogUtil.i("PreloadJsFrameHelper", "getJsPreloadConfig, 1 bid " + bid + ", found");
						}
					} else {
						// The entry is added and the file read while the lock is held, so a
						// concurrent caller for the same bid waits and then takes the cached
						// branch instead of reading again.
						CachedConfig cached = new CachedConfig();
						configMap.put(bid, cached);
						ret = readFileToString(configPath);
						cached.changed = false;
						cached.content = ret;
						LogUtil.i("PreloadJsFrameHelper", "getJsPreloadConfig, 2 bid " + bid + ", found");
					}
				}
			} else {
				markBidChanged(bid);
			}
		}
		return ret;
	}

	public void markBidChanged(String bid) {
		if (!TextUtils.isEmpty(bid)) {
			synchronized (configMap) {
				if (configMap.containsKey(bid)) {
					CachedConfig cached = configMap.get(bid);
					cached.changed = true;
					LogUtil.i("PreloadJsFrameHelper", "setBizJsConfigChange, bid " + bid + ", has changed");
				}
			}
		}
	}

	/**
	 * Returns a path only when the file exists; a null bid or a missing file gives null.
	 */
	private static String getConfigFilePath(String bid) {
		String path = null;

		if (bid != null) {
			String filePath = FileUtils.getOfflineFilePath(bid, "now_config.json");
			if (new File(filePath).exists()) {
				path = filePath;
			}
		}

		return path;
	}

	/**
	 * bos.toString decodes with the platform default charset. Any exception is logged, both
	 * streams are closed quietly, and null is returned.
	 */
	private static String readFileToString(String file) {
		String content = null;

		ByteArrayOutputStream bos = null;
		FileInputStream fis = null;
		try {

			fis = new FileInputStream(file);
			bos = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
			fis.close();

			content = bos.toString();

		} catch (Exception e) {
			LogUtil.e("PreloadJsFrameHelper", "readString exception, e is " + e);
			closeQuietly(bos);
			closeQuietly(fis);
		}

		return content;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				LogUtil.printException(e);
			}
		}
	}

	static class CachedConfig {
		// true while the content has to be re-read from the config file
		boolean changed = true;
		String content;
	}
	/**
	 * After this, the next load of every bid reads its file again.
	 */
	public void clearCache() {
		synchronized (configMap) {
			configMap.clear();
		}
	}
	public interface ReadJsListener {
		
	}
}
