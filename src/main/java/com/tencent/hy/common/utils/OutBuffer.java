/*
 * Builds a byte array by appending bytes and fixed-width unsigned big-endian numbers to an
 * in-memory stream. writeBytesWithLength puts a 2-byte length before the data.
 */
package com.tencent.hy.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OutBuffer {

    private ByteArrayOutputStream stream = null;
    // 构造后为大端序
    private boolean bigEndian = false;

    public OutBuffer() {
        stream = new ByteArrayOutputStream();
        bigEndian = true;
    }

    public void writeByte(int value) throws IOException {
        stream.write(value);
        stream.flush();
    }

    public void writeShort(int value) throws IOException {
        writeNumber(value, 2);
    }

    /**
     * Takes a long so that values up to 0xFFFFFFFF fit; only the low 4 bytes are written.
     */
    public void writeInt(long value) throws IOException {
        writeNumber(value, 4);
    }

    /**
     * 注意，可变长度数据，本方法不处理长度Int的顺序。
     */
    public void writeBytes(byte[] value) throws IOException {
        stream.write(value);
    }

    public void writeBytesWithLength(byte[] value) throws IOException {
        if (null == value) {
            writeShort(0);  // 如果没有数据，则只写长度0
        } else {
            // A length above 65535 keeps only its low 16 bits in the prefix.
            writeShort(value.length);
            stream.write(value);
        }
    }

    public void writeNumber(long value, int len) throws IOException {
        if (len <= 0 || len > 8) {
            throw new IllegalArgumentException("argument len should be >0 and <=8");
        }
        byte[] bytes = new byte[len];

        // Fills from the last index backward, lowest byte first, so 0x01020304 with len 4 becomes
        // 01 02 03 04. Bits above len bytes are dropped, so writeShort(70000) writes 11 70.
        for (int i = bigEndian ? (len - 1) : 0; i != (bigEndian ? -1 : len);
             i += bigEndian ? -1 : 1) {
            bytes[i] = (byte) (0xFF & value);
            value = value >>> 8;
        }

        stream.write(bytes);
        stream.flush();
    }

    public byte[] toByteArray() {
        return stream.toByteArray();
    }
}
