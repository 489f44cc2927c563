/*
 * Compresses and decompresses zlib-format byte data through Deflater and Inflater streams, and
 * writes a file or directory tree into a zip archive. The byte-array variants of compress and
 * uncompress collect output in a ByteArrayOutputStream and delegate to the stream variants. Both
 * uncompress variants read in 2048-byte chunks until the inflater reports end of stream. zipFolder
 * opens the archive and passes the source's parent path and name to the recursive zipFiles, so
 * entry names are relative to that parent and begin with the source's own name.
 */
package com.tencent.misc.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
* zip工具.
*/
public class ZlibUtil {

    /**
     * Inflates count bytes starting at offset and returns all of the output; an IOException from
     * malformed data propagates.
     */
    public static byte[] uncompress(byte[] result, int offset, int count) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        uncompress(result, offset, count, out);
        return out.toByteArray();
    }

    public static byte[] compress(byte[] data, int offset, int count) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        compress(data, offset, count, out);
        return out.toByteArray();
    }

    /**
     * Writes inflated data to output and returns the number of bytes written; output is left open,
     * while the inflater stream is closed even on failure.
     */
    public static int uncompress(byte[] result, int offset, int count, OutputStream output) throws IOException {

        int totalRead = 0;
        InflaterInputStream input = new InflaterInputStream(
                new ByteArrayInputStream(result, offset, count));
        byte[] buff = new byte[2048];
        try {
            while (true) {
                int n = input.read(buff);
                if (n < 0) {
                    break;
                }
                output.write(buff, 0, n);
                totalRead += n;
            }
        } finally {

            input.close();
        }
        return totalRead;
    }


    /**
     * Fills outputBuffer with at most its length of inflated bytes from the whole of result and
     * returns how many were copied. Extra output is dropped, and read errors are logged, so the
     * caller gets a partial count instead of an exception.
     */
    public static int  uncompress(byte[] result,byte[] outputBuffer){

        int totalRead = 0;
        // A null or empty buffer returns 0 without reading result.
        if(outputBuffer == null || outputBuffer.length == 0){
            return totalRead;
        }
        InflaterInputStream input = new InflaterInputStream(
                new ByteArrayInputStream(result));
        byte[] buff = new byte[2048];
        try {
            while (totalRead < outputBuffer.length) {
                int n = input.read(buff);
                if (n < 0) {
                    break;
                }
                // With a 5000-byte buffer, two full 2048-byte reads leave 904 bytes, so only 904
                // bytes of the third chunk are copied and the loop ends.
                int needWrite=Math.min(n, outputBuffer.length-totalRead);//解压的长度有可能大于outputBuffer.length,需要做保护
                System.arraycopy(buff, 0, outputBuffer, totalRead, needWrite);
                totalRead += needWrite;
            }
        }catch (IOException e){
            LogUtil.e("ZlibUtil","uncompress fail",e);
        }finally {
            try {
                input.close();
            }catch (IOException ee2){
            }
        }
        return totalRead;
    }

    /**
     * Closing the deflater stream finishes the compressed data and also closes output, so callers
     * cannot append to output afterwards.
     */
    public static void compress(byte[] data, int offset, int count, OutputStream output)
            throws IOException {

        DeflaterOutputStream out = new DeflaterOutputStream(output);
        try {

            out.write(data, offset, count);
        } finally {

            out.close();
        }
    }

    // 将一个文件/文件夹的内容压缩成zip 输出到 destPath
    // param srcPathName 压缩的文件/文件夹
    public static void zipFolder(String srcPathName, String destPath)
            throws Exception {
        // 创建目标文件
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destPath));
        // The finally block closes the archive file even when zipping fails.
        try {
            // 创建源文件夹对象
            File file = new File(srcPathName);
            // 开始递归压缩文件
            zipFiles(file.getParent() + File.separator, file.getName(), zos);
            // 完成和关闭
            zos.finish();
        } finally {
            zos.close();
        }
    }

    // param folderString 递归路径 param filesItem 文件/文件夹的名字
    // param zos 将这些文件/文件夹压缩
    private static void zipFiles(String folderString, String filesItem, ZipOutputStream zos)
            throws Exception {

        if (zos == null) {
            return;
        }

        // 得到传入路径的File对象
        File folder = new File(folderString + filesItem);

        // Entry names are built with File.separator, which is '/' on Android and matches the zip
        // convention.
        if (folder.isFile()) {

            // 如果这个File对象是一个文件(而不是文件夹)
            // 开始压缩文件到zip包
            ZipEntry zipEntry = new ZipEntry(filesItem);

            // closeEntry runs even if reading fails, so the archive is ready for the next entry;
            // an IOException from closeEntry itself is only printed.
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(folder);
                zos.putNextEntry(zipEntry);// 打包写下一个entry
                int len; // 每次读取的字节（byte）数
                byte[] buffer = new byte[100000];
                while ((len = fileInputStream.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
            } finally {
                IOUtils.closeQuietly(fileInputStream);
                try {
                    zos.closeEntry();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } else { // 压缩文件夹
            // list() returns null for a missing or unreadable path, and that case is reported as
            // an IOException.
            String fileList[] = folder.list();
            if (fileList == null) {
                throw new IOException("Cannot list files in " + folder.getPath());
            }
            // 如果一个文件夹是空的，则直接把文件夹名压进zip并closeEntry
            if (fileList.length <= 0) {
                // The trailing separator marks a directory entry, so empty folders are kept in the
                // archive.
                ZipEntry zipEntry = new ZipEntry(filesItem + File.separator);
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
            }
            // 如果文件夹不为空，则递归调用zipFiles()，对文件夹中的每一个文件（或文件夹）进行压缩
            for (int i = 0; i < fileList.length; i++) {
                // Recurses with the same root prefix and only extends the relative name, as in
                // logs/sub/x.txt.
                zipFiles(folderString, filesItem + File.separator + fileList[i], zos);
            }
        }

    }

}
