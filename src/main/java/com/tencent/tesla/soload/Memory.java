/*
 * Static helpers that decode 32-bit and 16-bit integers from a byte array in big- or little-endian
 * order.
 */
package com.tencent.tesla.soload;

import java.nio.ByteOrder;

public class Memory {
    private Memory() {
        super();
    }

    /**
     * Any order other than BIG_ENDIAN is read as little-endian. Each byte is masked with 0xff so
     * its sign does not spread into higher bits. Bytes 01 02 03 04 give 0x01020304 big-endian and
     * 0x04030201 little-endian.
     */
    public static int readInt(byte[] buffer, int offset, ByteOrder order) {
        int result;
        if (order == ByteOrder.BIG_ENDIAN) {
            int next = offset + 1;
            int first = (buffer[offset] & 0xff) << 24;
            offset = next + 1;
            int acc = first | (buffer[next] & 0xff) << 16;
            next = offset + 1;
            acc |= (buffer[offset] & 0xff) << 8;
            offset = next + 1;
            result = acc | (buffer[next] & 0xff) << 0;
        } else {
            int next = offset + 1;
            int first = (buffer[offset] & 0xff) << 0;
            offset = next + 1;
            result = first | (buffer[next] & 0xff) << 8;
            next = offset + 1;
            result |= (buffer[offset] & 0xff) << 16;
            offset = next + 1;
            result |= (buffer[next] & 0xff) << 24;
        }

        return result;
    }

    public static short readShort(byte[] buffer, int offset, ByteOrder byteOrder) {
        // Only the low byte is masked, but the cast to short discards the sign-extended upper
        // bits. Bytes 12 34 give 0x1234 big-endian and 0x3412 little-endian.
        short value = byteOrder == ByteOrder.BIG_ENDIAN ? ((short) (buffer[offset] << 8 | buffer[offset + 1] & 0xff)) : ((short) (buffer[offset + 1] << 8 | buffer[offset] & 0xff));
        return value;
    }
}
