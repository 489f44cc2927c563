/*
 * Abstract cursor over bytes that reads ints and shorts or skips ahead.
 */
package com.tencent.tesla.soload;

public abstract class BufferIterator {
    public abstract int readInt();

    public abstract short readShort();

    public abstract void skip(int byteCount);
}
