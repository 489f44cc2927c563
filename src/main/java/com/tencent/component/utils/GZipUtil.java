/*
 * Decompresses gzip data, either a whole byte array in memory or a stream copied to an output
 * stream in 1024-byte chunks.
 */
package com.tencent.component.utils;

import com.tencent.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class GZipUtil {

	public static byte[] gunzip(byte[] gzip) throws Exception {
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(gzip);
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		gunzipStream(byteArrayInputStream, byteArrayOutputStream);
		byte[] ret = byteArrayOutputStream.toByteArray();
		byteArrayOutputStream.flush();
		byteArrayOutputStream.close();
		byteArrayInputStream.close();
		return ret;
	}

	public static void gunzipStream(InputStream in, OutputStream out) throws Exception {
		GZIPInputStream gzip = null;
		try {
			gzip = new GZIPInputStream(in);
			byte[] buff = new byte[1024];
			int ret;
			while ((ret = gzip.read(buff, 0, buff.length)) != -1) {
				out.write(buff, 0, ret);
			}
		} finally {
			// Closing the GZIPInputStream also closes the caller's input, while the output is left
			// open for the caller; malformed data makes the constructor or read throw.
			IOUtils.closeQuietly(gzip);
		}
	}
}
