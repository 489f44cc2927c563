/*
 * Extends UniAttribute with getBuffer, which reads the inherited map a directly to return a stored
 * value's bytes; PushCenter uses it to get a push's raw buffer.
 */
package com.tencent.component.account.impl.push;

import com.qq.jce.wup.UniAttribute;

import java.util.Map;

public class UniAttributeForGetBuffer extends UniAttribute {
	public byte[] getBuffer(String key) {
		byte[] bytes = null;

		// Only the first entry of the inner map is used. A missing key returns null, which sends
		// dispatchAttribute to the string path. A 10-byte value yields its bytes 2 to 9, eight in
		// all.
		if (a.containsKey(key)) {
			Map<?, ?> map = a.get(key);
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// the stored value carries a 2-byte header before the payload
				byte[] tmp = (byte[]) entry.getValue();
				bytes = new byte[tmp.length - 2];

				System.arraycopy(tmp, 2, bytes, 0, tmp.length - 2);
				break;
			}
		}

		return bytes;
	}
}
