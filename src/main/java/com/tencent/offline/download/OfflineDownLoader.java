/*
 * Fetches one URL with a blocking OkHttp call, streams the body into a sibling ".part" file while
 * reporting percent progress, then moves that file onto the target path by rename. Empty
 * arguments, non-2xx answers and IOExceptions all still end in one onDownLoadFinish call with the
 * url and a result code, when a listener is given. The bid appears only in log lines.
 */
package com.tencent.offline.download;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads on the calling thread, which must not be the UI thread. The file is written next to
 * path and moved there only when complete. resultCode: 0 success, the HTTP status for a non-2xx
 * answer, -1 for bad arguments or an I/O failure.
 */
public class OfflineDownLoader implements IOfflineDownLoader {
    private static final String TAG = "OfflineDownLoader";

    @Override
    public void download(Context context, String url, String bid, String path,
                         IDownLoadListener listener, HashMap<String, String> header) {
        // Stays -1 unless the rename succeeds or the server answers non-2xx; a 404 reports 404,
        // while a failed renameTo reports -1 even though every byte arrived.
        int resultCode = -1;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "download: url or path is empty, bid " + bid);
        } else {
            File target = new File(path);
            // Bytes go to path + ".part" first, so a half-written download never sits at path
            // itself.
            File part = new File(path + ".part");
            Request.Builder builder = new Request.Builder().url(url).get();
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            Response response = null;
            try {
                response = new OkHttpClient().newCall(builder.build()).execute();
                if (!response.isSuccessful()) {
                    resultCode = response.code();
                    LogUtil.e(TAG, "download " + bid + " failed, code " + resultCode);
                } else {
                    ResponseBody body = response.body();
                    // contentLength() is -1 when the server sends no length; the total > 0 check
                    // below then skips progress instead of dividing by zero or a negative.
                    long total = body.contentLength();
                    long read = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (listener != null && total > 0) {
                                // read * 100 is computed in long, so large files do not overflow;
                                // 3,000 of 12,000 bytes gives 25.
                                listener.onProgress((int) (read * 100 / total));
                            }
                        }
                    } finally {
                        // Closed before the rename, so every written byte is in the .part file
                        // when it is moved.
                        out.close();
                    }
                    // The old file at path is removed before the move; if the rename then fails,
                    // neither the old nor the new file is left there.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (part.renameTo(target)) {
                        resultCode = 0;
                    }
                }
            } catch (IOException e) {
                LogUtil.e(TAG, "download " + bid + " failed: " + e);
            } finally {
                if (response != null && response.body() != null) {
                    response.body().close();
                }
                // After a successful rename the .part file no longer exists and this does nothing;
                // after any failure it removes the partial bytes.
                part.delete();
            }
        }
        // Reached both after the try and from the empty-argument branch, so success and every
        // failure handled above report the same way.
        if (listener != null) {
            listener.onDownLoadFinish(url, resultCode);
        }
    }
}
