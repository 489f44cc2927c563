/*
 * Reads ints and shorts in sequence from a byte array, starting at offset. The cursor advances by
 * each value's size, and decoding goes through Memory in the chosen byte order.
 */
package com.tencent.tesla.soload;

import java.nio.ByteOrder;

public final class HeapBufferIterator extends BufferIterator {
    private final byte[] buffer;
    private final int length;
    private final ByteOrder order;
    /**
     * Cursor relative to offset, starting at 0; every read and skip moves it.
     */
    private int position;
    private final int offset;

    HeapBufferIterator(byte[] buffer, int offset, int length, ByteOrder order) {
        super();
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
        this.order = order;
    }

    @Override
    public void skip(int byteCount) {
        // Only moves the cursor and reads nothing; a negative count moves it back.
        this.position += byteCount;
    }

    @Override
    public int readInt() {
        int value = Memory.readInt(this.buffer, this.offset + this.position, this.order);
        this.position += 4;
        return value;
    }

    @Override
    public short readShort() {
        short value = Memory.readShort(this.buffer, this.offset + this.position, this.order);
        this.position += 2;
        return value;
    }

    public static HeapBufferIterator wrap(byte[] buffer, int offset, int length, ByteOrder byteOrder) {
        return new HeapBufferIterator(buffer, offset, length, byteOrder);
    }

    public final class SizeOf {}
}
