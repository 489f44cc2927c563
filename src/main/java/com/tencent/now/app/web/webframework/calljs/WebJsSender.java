/*
 * Delivers a JsCallBean to a page in an OfflineWebView, either through the view's own callJs
 * (legacy) or through JsCallBackTask; the bean's oldFunc flag picks which. Both paths need a
 * callback name and an attached view. Both run the script on the main thread, posting to it when
 * called from elsewhere. detach drops the view, so later sends are ignored.
 */
package com.tencent.now.app.web.webframework.calljs;

import android.os.Looper;
import android.util.Log;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebJsSender implements IJsSender {
    private OfflineWebView webView;

    public WebJsSender(OfflineWebView webView) {
        this.webView = webView;
    }

    @Override
    public void send(JsCallBean jsCallBean) {
        if (jsCallBean == null) {
            return;
        }
        if (jsCallBean.oldFunc) {
            sendLegacy(jsCallBean);
        } else {
            sendNew(jsCallBean);
        }
    }

    private void sendLegacy(final JsCallBean jsCallBean) {
        if (jsCallBean.callbackUrl == null || webView == null) {
            return;
        }
        LogUtil.info("JS_CALL", "old func start");
        final JSONObject result = new JSONObject();
        HashMap<String, Object> params = jsCallBean.params;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    // putOpt skips an entry whose key or value is null instead of failing.
                    result.putOpt(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    LogUtil.printStackTrace(e);
                }
            }
        }
        if (isMainThread()) {
            webView.callJs(jsCallBean.callbackUrl, result, jsCallBean.code, jsCallBean.remoteCallTimestamp);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because detach may run between posting and running.
                    if (webView != null) {
                        webView.callJs(jsCallBean.callbackUrl, result, jsCallBean.code, jsCallBean.remoteCallTimestamp);
                    }
                }
            });
        }
    }

    private void sendNew(final JsCallBean jsCallBean) {
        if (jsCallBean.callbackUrl == null || webView == null) {
            return;
        }
        Log.i("JS_CALL", "new func start");
        // The task keeps its own reference to the view, so a detach after this point does not stop
        // a task that was already posted.
        final JsCallBackTask task = new JsCallBackTask(webView);
        task.setCallbackName(jsCallBean.callbackUrl);
        HashMap<String, Object> params = jsCallBean.params;
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                task.putResult(entry.getKey(), entry.getValue());
            }
        }
        task.setErrorCode(jsCallBean.code);
        task.setRemoteCallTimestamp(jsCallBean.remoteCallTimestamp);
        // execute calls loadUrl, so it has to run on the UI thread; from the main thread it runs
        // at once.
        if (!isMainThread()) {
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    task.execute();
                }
            });
        } else {
            task.execute();
        }
    }

    public void detach() {
        webView = null;
    }

    private boolean isMainThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }
}
