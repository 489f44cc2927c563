/*
 * Tests whether a path exists and declares two empty callback interfaces for directory size and
 * asynchronous cleaning.
 */
package com.tencent.component.utils;

import java.io.File;

public final class FileUtils {

	public static boolean fileExists(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * 获取指定目录大小的回调接口
	 */
	public interface OnGetDirectorySizeCallback {
	}

	/**
	 * 异步清除目录/文件的回调接口
	 */
	public interface OnCleanDirectoryAsyncCallback {
	}
}
