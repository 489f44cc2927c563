/*
 * Compresses and decompresses whole byte arrays in memory with the GZIP format. Each call builds
 * its own streams, so an instance keeps no state between calls. An IOException is caught in either
 * method: its stack trace is printed and null is returned instead of a throw, so callers must
 * check for null.
 */
package com.tencent.wns.util.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipCompression implements ICompression {

    /*
     * (non-Javadoc)
     * 
     * @see com.tencent.wns.util.compress.ICompression#compress(byte[])
     */
    @Override
    public byte[] compress(byte[] b) {

        byte[] returnBytes = null;
        ByteArrayOutputStream bos = null;
        GZIPOutputStream gos = null;
        try {
            bos = new ByteArrayOutputStream();
            // The buffered layer sits between the gzip stream and the byte sink, so bos holds
            // incomplete data until gos is closed.
            gos = new GZIPOutputStream(new BufferedOutputStream(bos));
            gos.write(b);
            // finish the gzip stream and flush the buffer before reading the bytes
            gos.close();
            returnBytes = bos.toByteArray();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (gos != null) {
                try {
                    // After a successful close this second close changes nothing; it releases the
                    // stream when write failed before the first close.
                    gos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return returnBytes;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.tencent.wns.util.compress.ICompression#decompress(byte[])
     */
    @Override
    public byte[] decompress(byte[] b) {
        GZIPInputStream gis = null;
        ByteArrayOutputStream bos = null;
        byte[] returnBytes = null;

        byte[] buf = new byte[1024];
        int read;

        try {

            gis = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(b)));
            // The compressed length is only the starting capacity; ByteArrayOutputStream grows as
            // the decompressed data exceeds it.
            bos = new ByteArrayOutputStream(b.length);
            // Copies up to 1024 bytes per pass and stops when read returns a count that is not
            // positive, -1 at the end of the data.
            while ((read = gis.read(buf)) > 0) {
                bos.write(buf, 0, read);
            }
            returnBytes = bos.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gis != null) {
                try {
                    gis.close();
                    // bos is closed only inside the gis check; closing a ByteArrayOutputStream has
                    // no effect on its contents.
                    if (bos != null)
                        bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return returnBytes;
    }

}
