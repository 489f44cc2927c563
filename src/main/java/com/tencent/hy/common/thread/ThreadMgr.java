/*
 * Deprecated class with a private constructor and no other members.
 */
package com.tencent.hy.common.thread;

@Deprecated
public class ThreadMgr {

	private ThreadMgr() {
	}

	
}
