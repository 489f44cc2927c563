/*
 * Extracts a zip archive into a target directory and checks each file entry's CRC-32 while writing
 * it. The outcome is an int code: 0 means success, and each failure point has its own positive
 * number. unzipBusinessPackage treats any positive code as failure and deletes the partial output.
 */
package com.tencent.offline.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Codes: 1 means the file is not a valid zip; 2 and 3 are other I/O or unexpected errors while
     * opening; 4 is a CRC mismatch; 5 is a file that cannot be opened for writing; 6 is other I/O,
     * including an entry name with "../"; 7 is any other exception; 8 is a failure to close the
     * archive, which replaces any earlier code. Files written before a failure are left in place.
     */
    public static int unzip(String zipPath, String targetPath) {
        LogUtil.d("ZipUtils", "new file:" + zipPath.toString() + ", " + targetPath);
        ZipFile zip = null;
        File tarPath = new File(targetPath);
        if (!tarPath.exists()) {
            tarPath.mkdirs();
        }
        try {
            zip = new ZipFile(new File(zipPath));
        } catch (ZipException e) {
            LogUtil.printStackTrace(e);
            return 1;
        } catch (IOException e) {
            LogUtil.printStackTrace(e);
            return 2;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return 3;
        }

        int ret = 0;
        try {
            // Entries are handled in archive order. File entries create their own missing parent
            // dirs because directory entries may be absent or may come after the files inside
            // them.
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    String name = getEntryFileName(entry);
                    File f = new File(targetPath + File.separator + name);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    InputStream is = zip.getInputStream(entry);
                    CheckedInputStream check = null;
                    OutputStream os = null;
                    try {
                        check = new CheckedInputStream(is, new CRC32());
                        String name = getEntryFileName(entry);
                        String p = targetPath + File.separator + name;
                        File f = new File(p);
                        if (!f.exists()) {
                            File parentF = f.getParentFile();
                            if (!parentF.exists()) {
                                parentF.mkdirs();
                            }
                            f.createNewFile();
                        }
                        os = new FileOutputStream(f);

                        int readC = 0;
                        // Copies exactly the entry's declared uncompressed size in 4 KB reads
                        // through the checked stream, so the CRC covers every byte written.
                        long toRead = entry.getSize();
                        byte buffer[] = new byte[4096];
                        while (toRead > 0) {
                            readC = check.read(buffer, 0, buffer.length);
                            os.write(buffer, 0, readC);
                            toRead -= readC;
                        }

                        // The stored CRC is compared with the one computed over the bytes just
                        // written. A mismatch sets code 4 and stops at this entry, and the
                        // mismatched file stays on disk.
                        long crc1 = entry.getCrc();
                        long crc2 = check.getChecksum().getValue();
                        if (crc1 != crc2) {
                            is.close();
                            os.close();
                            LogUtil.d("ZipUtils", "getCrc: " + entry.getCrc());
                            ret = 4;
                            break;
                        }
                    } finally {
                        // These closes run on every path, including after the explicit closes on a
                        // CRC mismatch and after an exception thrown while writing.
                        IOUtils.closeQuietly(is);
                        IOUtils.closeQuietly(os);
                        IOUtils.closeQuietly(check);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            ret = 5;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            ret = 6;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            ret = 7;
        }
        // The archive is closed after the loop on success and on failure alike. A close error
        // returns 8 even when every entry was extracted.
        try {
            zip.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return 8;
        }
        return ret;
    }

    /**
     * Any name containing "../" (e.g. "a/../../x") throws, which stops extraction with code 6.
     */
    private static String getEntryFileName(ZipEntry entry) throws IOException {
        String name = entry.getName();
        if (name.contains("../")) {
            throw new IOException("Unsafe zip file");
        }
        return name;
    }
}
