/*
 * Singleton shell with a private constructor and one eagerly created instance.
 */
package com.tencent.hy.common.thread;

public class LooperMgr {

	private static LooperMgr instance = new LooperMgr();

	private LooperMgr() {
	}

}
