/*
 * Keeps one OnCallProto listener; each setListener call replaces it.
 */
package com.tencent.now.framework.callproto;

public class TCallHandler {
	OnCallProto listener;

	public void setListener(OnCallProto listener) {
		this.listener = listener;
	}

}
