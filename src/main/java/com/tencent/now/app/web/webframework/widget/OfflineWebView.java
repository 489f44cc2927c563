/*
 * A WebView on the smtt SDK that loads pages through an offline engine and carries the
 * page-to-native bridge. Call init once before any load: it turns on JavaScript and DOM storage,
 * installs the inner client and builds the engine. offlineLoadUrl then syncs cookies, reports to
 * the performance monitor and loads through the engine. The inner client catches bridge urls, lets
 * the engine serve resources, and reports page events to the monitor and to the listeners. Native
 * code replies to the page with callJs. resetState clears per-page bindings so a pooled view can
 * be reused, and destroy releases the engine.
 */
package com.tencent.now.app.web.webframework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.cookie.Cookie4Web;
import com.tencent.now.app.web.webframework.component.IReceivedError;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.monitor.WebPerformanceMonitor;
import com.tencent.offline.IOfflineWebEngine;
import com.tencent.offline.OfflineWebEngine;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持离线包的WebView。Pages are loaded through an OfflineWebEngine, which serves a page's files
 * from its offline package when one is on disk. The page calls native code by navigating to
 * "jsbridge://<module>/<method>?<params>"; the call goes to the JsModuleProvider, and a method no
 * module offers is answered at once on the page's "callback" with code -1.
 */
public class OfflineWebView extends WebView {

    private static final String TAG = "OfflineWebView";
    /**
     * The url scheme that marks a navigation as a bridge call rather than a page load.
     */
    private static final String BRIDGE_SCHEME = "jsbridge";
    // 离线基础包框架页，加载完成后页面可以通过 window.__startLoad 注入加载
    private static final String FRAME_PAGE = "webview-preload/framework.html";

    /**
     * True once the preload frame page has finished loading in this view.
     */
    public boolean frameLoaded = false;

    /**
     * Resolves and runs bridge calls; while it is null, bridge calls are only logged.
     */
    private JsModuleProvider jsModuleProvider;
    private IJsBridgeListener jsBridgeListener;
    private IReceivedError receivedErrorListener;
    private OnLoadingPageCompleteListener loadingPageCompleteListener;
    private boolean forbidGoBack = false;
    /**
     * Null before init and after destroy; loads and resource requests then go straight to the
     * WebView.
     */
    private IOfflineWebEngine offlineEngine;

    public interface OnLoadingPageCompleteListener {
        void onLoadingPageComplete();
    }

    public OfflineWebView(Context context) {
        super(context);
    }

    /**
     * Sets up the page settings, the client and the offline engine; called once after creation.
     */
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new OfflineWebViewClient());
        // The engine receives the application context rather than this view's own context.
        offlineEngine = new OfflineWebEngine.Builder()
                .setContext(getContext().getApplicationContext())
                .setWebView(this)
                .build();
        WebPerformanceMonitor monitor = AppRuntime.getRuntime(WebPerformanceMonitor.class);
        if (monitor != null) {
            monitor.newWebView(this);
        }
    }

    /**
     * Drops what the previous page bound to this view, so a pooled view starts clean. The frame
     * page, if loaded, stays loaded.
     */
    public void resetState() {
        jsModuleProvider = null;
        jsBridgeListener = null;
        receivedErrorListener = null;
        loadingPageCompleteListener = null;
        forbidGoBack = false;
    }

    /**
     * Loads the url through the offline engine after writing the account's cookies for it.
     */
    public void offlineLoadUrl(String url) {
        LogUtil.i(TAG, "offlineLoadUrl: " + url);
        // Cookies are written before the load, so the first request already carries them.
        Cookie4Web.syncCookie(url);
        WebPerformanceMonitor monitor = AppRuntime.getRuntime(WebPerformanceMonitor.class);
        if (monitor != null) {
            monitor.loadUrl(this, url);
        }
        if (offlineEngine != null) {
            offlineEngine.loadUrl(url);
        } else {
            // Used when init was never called, or after destroy; this is a plain load with no
            // offline files.
            loadUrl(url);
        }
    }

    public void setJsModuleProvider(JsModuleProvider provider) {
        this.jsModuleProvider = provider;
    }

    public void setJsBridgeListener(IJsBridgeListener listener) {
        this.jsBridgeListener = listener;
    }

    public void setIReceivedErrorListener(IReceivedError listener) {
        this.receivedErrorListener = listener;
    }

    public void setOnLoadingPageCompleteListener(OnLoadingPageCompleteListener listener) {
        this.loadingPageCompleteListener = listener;
    }

    public void setForbidGoBack(boolean forbidGoBack) {
        this.forbidGoBack = forbidGoBack;
    }

    @Override
    public boolean canGoBack() {
        // While forbidGoBack is set, the view reports no back history even when it has some, so
        // back handling closes the page instead of going back.
        return !forbidGoBack && super.canGoBack();
    }

    /**
     * Calls the page's JS function with {"result": result, "code": code}, plus
     * "remoteCallTimestamp" when it is positive.
     */
    public void callJs(String name, JSONObject result, int code, long remoteCallTimestamp) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        JSONObject callbackObject = new JSONObject();
        try {
            // A null result is sent as an empty object, so the page always finds a "result" key.
            callbackObject.put("result", result != null ? result : new JSONObject());
            callbackObject.put("code", code);
            if (remoteCallTimestamp > 0) {
                callbackObject.put("remoteCallTimestamp", remoteCallTimestamp);
            }
        } catch (JSONException e) {
            LogUtil.printStackTrace(e);
        }
        // For example, name "cb1", a null result, code -1 and timestamp 0 run javascript:cb1 with
        // an argument whose result is {} and whose code is -1.
        loadUrl("javascript:" + name + "(" + callbackObject.toString() + ")");
    }

    @Override
    public void destroy() {
        if (offlineEngine != null) {
            // The engine is released before the WebView itself is destroyed.
            offlineEngine.release();
            offlineEngine = null;
        }
        // A bridge call that arrives after this finds no provider and is only logged.
        jsModuleProvider = null;
        super.destroy();
    }

    /**
     * Runs one bridge call from the page; true when the url was a bridge call.
     */
    private boolean handleBridgeUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!BRIDGE_SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String module = uri.getHost();
        String path = uri.getPath();
        // The path's leading slash is stripped to leave the bare method name.
        String method = path == null ? null : path.replaceFirst("^/", "");
        Map<String, String> params = new HashMap<>();
        // Only the first value of a repeated query key is kept.
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        LogUtil.i(TAG, "bridge call: " + module + "." + method);
        if (jsBridgeListener != null) {
            // The listener hears every bridge call, including calls to methods that no module
            // offers.
            jsBridgeListener.onBridgeCall(module, method, params);
        }
        if (jsModuleProvider == null) {
            LogUtil.e(TAG, "bridge call: no js module provider, " + module + "." + method);
            // True is still returned, so the bridge url is never loaded as a page.
            return true;
        }
        if (jsModuleProvider.hasFunction(module, method)) {
            jsModuleProvider.callFunction(module, method, params);
        } else {
            JSONObject result = new JSONObject();
            try {
                result.put("msg", "no such method: " + module + "." + method);
            } catch (JSONException e) {
                LogUtil.printStackTrace(e);
            }
            // The failure goes to the page's own "callback" parameter; when that parameter is
            // absent, callJs sends nothing.
            callJs(params.get("callback"), result, -1, 0);
        }
        return true;
    }

    private class OfflineWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating to a bridge url; every other url
            // loads normally.
            return url != null && handleBridgeUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebPerformanceMonitor monitor = AppRuntime.getRuntime(WebPerformanceMonitor.class);
            if (monitor != null) {
                monitor.onPageStarted(OfflineWebView.this, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Matched by substring, so the frame page also counts as loaded when it has a query or
            // fragment.
            if (url != null && url.contains(FRAME_PAGE)) {
                frameLoaded = true;
            }
            WebPerformanceMonitor monitor = AppRuntime.getRuntime(WebPerformanceMonitor.class);
            if (monitor != null) {
                monitor.onPageFinished(OfflineWebView.this, url);
            }
            // The listener runs for every finished page, the frame page included.
            if (loadingPageCompleteListener != null) {
                loadingPageCompleteListener.onLoadingPageComplete();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (receivedErrorListener != null) {
                receivedErrorListener.onReceivedError(errorCode, description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A null response lets the WebView fetch the resource from the network.
            return offlineEngine != null ? offlineEngine.shouldInterceptRequest(url) : null;
        }
    }
}
