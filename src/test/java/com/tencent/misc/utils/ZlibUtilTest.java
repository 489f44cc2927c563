/*
 * Checks ZlibUtil both ways. Compressing a byte range and uncompressing it gives back the same
 * bytes, and uncompressing into a smaller buffer fills that buffer and returns its length.
 */
package com.tencent.misc.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZlibUtilTest {

    @Test
    public void compressedDataInflatesBackAndAShortBufferTakesItsLength() throws Exception {
        byte[] data = "上分包 zlib 上分包 zlib 上分包 zlib".getBytes(StandardCharsets.UTF_8);
        byte[] packed = ZlibUtil.compress(data, 0, data.length);
        assertArrayEquals(data, ZlibUtil.uncompress(packed, 0, packed.length));

        // The input is 44 UTF-8 bytes, and it is cut here at 10: three 3-byte characters plus one
        // space.
        byte[] head = new byte[10];
        assertEquals(10, ZlibUtil.uncompress(packed, head));
        assertArrayEquals(Arrays.copyOf(data, 10), head);
    }
}
