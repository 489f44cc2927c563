/*
 * Device and FileSystem are empty; Process reports a short name for the current process and caches
 * it after the first call.
 */
package com.tencent.component.utils;

import android.content.Context;

public class Utils {
	public static class Device {
		
	}

	public static class FileSystem {

	}

	public static class Process {
		private static String processName = null;

		public static String getProcessName(Context context) {
			if (processName != null) {
				return processName;
			}

			if (!com.tencent.base.util.ProcessUtils.isMainProcess(context)) {
				String name = com.tencent.base.util.ProcessUtils.getCurrentProcessName(context);
				// Keeps the text after the first ':', or the whole name if there is none; the
				// "tool" process is reported as "main", like the main process.
				processName = name.substring(name.indexOf(':') + 1, name.length());
				if(processName.equals("tool")) {
					processName = "main";
				}
			}
			else {
				processName = "main";
			}

			return processName;
		}
	}
}
