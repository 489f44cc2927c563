package com.tencent.wns.util.compress;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.tencent.component.utils.GZipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GZipCompressionTest {

    @Test
    public void gzipRoundTripGivesTheInputBack() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 500; i++) {
            sb.append("order ").append(i).append(" 上分;");
        }
        byte[] input = sb.toString().getBytes("UTF-8");
        ICompression gzip = new GZipCompression();

        byte[] packed = gzip.compress(input);

        assertArrayEquals(input, gzip.decompress(packed));
        // A reply packed by the server side is read back by GZipUtil just the same.
        assertArrayEquals(input, GZipUtil.gunzip(packed));
        // Input without a gzip header is not thrown on, it gives null.
        assertNull(gzip.decompress(input));
    }
}
