/*
 * Deprecated holder type whose TaskWrapper carries one timestamp, zero by default.
 */
package com.tencent.now.framework.channel;

@Deprecated
public class CsUtil {
	public static class TaskWrapper {
		public long timestamp = 0;
	}
}
