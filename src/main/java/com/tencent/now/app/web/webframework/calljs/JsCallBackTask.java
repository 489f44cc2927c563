/*
 * Builds one callback to a page's JavaScript. It collects result fields and an error code, and on
 * execute it wraps them in a JSON object and runs that as a javascript: URL on the WebView. Before
 * KitKat it first tries to post the script straight to the WebView core by reflection, and falls
 * back to loadUrl if that fails. execute does not switch threads, so the caller must already be on
 * the UI thread, as WebJsSender ensures.
 */
package com.tencent.now.app.web.webframework.calljs;

import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

class JsCallBackTask {
    private WebView webView;
    private JSONObject result = new JSONObject();
    private String callbackName;
    private int errorCode;
    private boolean logFullUrl = true;
    private long remoteCallTimestamp = 0;


    JsCallBackTask(WebView webView) {
        this.webView = webView;
        // Fails fast on a null view rather than later, when the callback runs.
        if (this.webView == null)
            throw new IllegalArgumentException();
    }

    JsCallBackTask setCallbackName(String name) {
        this.callbackName = name;
        return this;
    }

    JsCallBackTask setErrorCode(int code) {
        this.errorCode = code;
        return this;
    }

    JsCallBackTask setRemoteCallTimestamp(long timestamp) {
        this.remoteCallTimestamp = timestamp;
        return this;
    }

    /**
     * Adds one field to the result object. A pair that JSONObject refuses, such as a null key or a
     * NaN double, is logged and skipped, and the chain continues.
     */
    JsCallBackTask putResult(String key, Object value) {
        try {
            this.result.put(key, value);
        } catch (JSONException e) {
            LogUtil.info("JsCallBackTask", "key=" + key + e.toString());
        }
        return this;
    }

    void execute() {
        JSONObject callbackObject = new JSONObject();
        try {
            callbackObject.put("result", result);
            callbackObject.put("code", errorCode);
            // The timestamp is added only when positive, so the default of 0 leaves it out.
            if (remoteCallTimestamp > 0) {
                callbackObject.put("remoteCallTimestamp", remoteCallTimestamp);
            }
            // Example: the name cb, the result {"a":1} and the code 0 give
            // javascript:cb({"result":{"a":1},"code":0}).
            String url = "javascript:" + callbackName + "(" + callbackObject.toString() + ")";
            if (webView != null) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // sendViaWebViewCore returns false on any reflection failure, and only then is
                    // loadUrl used, so the script is not run twice.
                    if (!WebViewCoreSender.sendViaWebViewCore(webView, url)) {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
                Log.i("JS_CALL", "new func end --- url is " + url);
                // Logs either the whole URL with its data, or only the callback name and the code.
                if (logFullUrl) {
                    LogUtil.info("JsCallBackTask", url);
                } else {
                    LogUtil.info("JsCallBackTask", "javascript: " + callbackName
                        + " mErrorCode: " + errorCode);
                }

            }
        } catch (JSONException e) {
            LogUtil.info("JsCallBackTask", e.toString());
        }
    }

    private static class WebViewCoreSender {
        /**
         * Walks WebView.mProvider and then mWebViewCore by reflection, and invokes the core's
         * private sendMessage with a Message of code 194 that carries the URL. Returns true only
         * when that invoke returns normally; a null core or any thrown error gives false.
         */
        public static boolean sendViaWebViewCore(WebView wv, String url) {
            Object webViewProvider = wv;
            Class<?> providerClass;
            // 获得 mProvider 对象 WebView.mProvider
            try {
                Field mProvider = WebView.class.getDeclaredField("mProvider");
                mProvider.setAccessible(true);
                webViewProvider = mProvider.get(wv);
                providerClass = webViewProvider.getClass();
            } catch (Throwable throwable) {
                LogUtil.printStackTrace(throwable);
                // Without an mProvider field, the core field is looked up on WebView itself, with
                // the view as its owner.
                providerClass = WebView.class;
            }

            // 获得 mWebViewCore 对象 WebView.mProvider.mWebViewCore
            Object webViewCore;
            try {
                Field mWebViewCore = providerClass.getDeclaredField("mWebViewCore");
                mWebViewCore.setAccessible(true);
                webViewCore = mWebViewCore.get(webViewProvider);

                if (webViewCore == null) {
                    return false;
                }

                // 获得 Method WebViewCore.sendMessage();
                Method sendMessage = webViewCore.getClass().getDeclaredMethod(
                        "sendMessage", Message.class);
                sendMessage.setAccessible(true);
                Message message = Message.obtain(null, 194, url);

                try {
                    sendMessage.invoke(webViewCore, message);
                    return true;
                } catch (Throwable ee) {
                    LogUtil.printStackTrace(ee);
                }
            } catch (Throwable e) {
                LogUtil.printStackTrace(e);
            }
            return false;
        }
    }
}
