/*
 * Names a cache file after a URI by hashing the URI's bytes with MD5 and writing the result in
 * base 36.
 */
package com.nostra13.universalfileloader.cache.disc.naming;

import com.nostra13.universalfileloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5FileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String uri) {
		byte[] md5 = getMD5(uri.getBytes());
		// The hash is read as a signed number, so abs keeps a minus sign out of the name.
		BigInteger bi = new BigInteger(md5).abs();
		return bi.toString(36);
	}

	private byte[] getMD5(byte[] data) {
		byte[] hash = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			hash = digest.digest();
		} catch (NoSuchAlgorithmException e) {
			L.e(e);
		}
		return hash;
	}

}
