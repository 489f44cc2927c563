package com.tencent.wns.util.compress;

/**
 * A codec that turns a byte array into its compressed form and back. An implementation may
 * return null when the input cannot be handled.
 */
public interface ICompression {

    byte[] compress(byte[] b);

    byte[] decompress(byte[] b);
}
