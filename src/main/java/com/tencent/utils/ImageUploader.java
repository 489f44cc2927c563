/*
 * Posts a local image as a multipart form to the upload path from a background task and reports
 * one result to the listener. The host is plain HTTP to the server named by the now.cgi.server
 * system property when it is set, otherwise a fixed HTTPS host, and the request carries the app's
 * cookie. The code is -1 for a missing file or any exception, the HTTP status for a non-2xx
 * answer, and the JSON retcode otherwise.
 */
package com.tencent.utils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local picture to the picture CGI and hands back its web url. The answer is JSON
 * {"retcode": 0, "url": "..."}; onResult gets code 0 with the url, or a non-zero code with an
 * empty url. The listener runs on a background thread.
 */
public class ImageUploader {
    private static final String TAG = "ImageUploader";
    private static final String UPLOAD_PATH = "/cgi-bin/now/upload_pic";

    public interface OnResultListener {
        void onResult(int code, String url);
    }

    /**
     * @param type 图片用途
     * @param path 本地图片路径
     */
    public void upload(final int type, final String path, final OnResultListener listener) {
        ThreadCenter.postBackgroundTask(new Runnable() {
            @Override
            public void run() {
                // Defaults reported when the file is missing or the call throws: -1 and an empty
                // url.
                int code = -1;
                String url = "";
                // A null path is checked here because new File(null) would throw.
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile()) {
                    LogUtil.e(TAG, "upload: no file " + path);
                } else {
                    // now.cgi.server: 测试时指向本机的cgi服务（http）
                    String server = System.getProperty("now.cgi.server");
                    String host = server != null ? "http://" + server : "https://upload.example";
                    // Two form parts: the purpose code as text, and the file under its own name,
                    // always labelled image/jpeg whatever its real format.
                    RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("type", String.valueOf(type))
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("image/jpeg"), file))
                            .build();
                    Request request = new Request.Builder().url(host + UPLOAD_PATH)
                            .header("Cookie", AppRuntime.getCookieProvider().buildCookie())
                            .post(body).build();
                    // try-with-resources closes the response, and with it the body, on every path
                    // out of this block.
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            // string() reads the whole answer into memory; malformed JSON throws
                            // and lands in the catch, leaving code -1.
                            JSONObject json = new JSONObject(response.body().string());
                            code = json.optInt("retcode", -1);
                            // The url is kept only for retcode 0; a non-zero retcode is reported
                            // with an empty url, and a missing retcode becomes -1.
                            url = code == 0 ? json.optString("url") : "";
                        } else {
                            // A non-2xx status such as 500 is reported as the code, with the empty
                            // url.
                            code = response.code();
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "upload failed: " + e);
                    }
                }
                if (listener != null) {
                    listener.onResult(code, url);
                }
            }
        });
    }
}
