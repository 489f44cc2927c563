/*
 * Static helpers for the web framework: creating, detaching and tearing down OfflineWebView
 * instances, reading a text file into one string, and stripping the quotes around embedded JSON
 * objects. Other helpers read app strings and the cookie and post a one-time network hint event.
 * The class keeps no state of its own; the hint depends on the NetworkUtil.wifiHintShown flag, and
 * the other methods work only on their arguments and AppRuntime.
 */
package com.tencent.now.app.web.webframework;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.loadstrategy.webview.WebViewBean;
import com.tencent.now.app.web.webframework.widget.IWebRefreshParent;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.webview.R;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class WebUtil {

    private WebUtil() {
    }

    /**
     * 流量环境下，展示提示
     */
    public static void showWifiHint(String msg) {
        // Acts at most once while NetworkUtil.wifiHintShown stays false. Only when the network is
        // reported as not connected does it post the dont_show_wifi_hint event through
        // MultiProcessEvent and set the flag, so later calls return at once. The msg argument is
        // not read.
        if (!NetworkUtil.wifiHintShown) {
            if (!NetworkUtil.isNetworkConnected()) {
                AppRuntime.getRuntime(MultiProcessEvent.class).post("dont_show_wifi_hint", null);
                NetworkUtil.wifiHintShown = true;
            }
        }
    }

    public static String getString(int stringId) {
        return AppRuntime.getContext().getString(stringId);
    }

    public static String getValueOrNull(String key) {
        // Returns null for a null or empty key. Any other key yields the cookie string built by
        // the app's cookie provider, whatever the key's text.
        return TextUtils.isEmpty(key) ? null : getRuntimeValue();
    }

    private static String getRuntimeValue() {
        return AppRuntime.getCookieProvider().buildCookie();
    }

    public static WebViewBean newWebView(Context ctx) {
        return createWebView(ctx);
    }

    public static WebViewBean createWebView(Context ctx) {
        LogUtil.i("LOAD_TAG", "createWebView start");
        Context context;
        // A null context falls back to the application context from AppRuntime.
        if (ctx == null) {
            context = AppRuntime.getContext();
        } else {
            context = ctx;
        }
        // Wrapping the context in MutableContextWrapper lets the view's base context be replaced
        // later through setBaseContext.
        OfflineWebView webView = new OfflineWebView(new MutableContextWrapper(context));
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setId(R.id.webview);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        WebViewBean bean = new WebViewBean();
        bean.webView = webView;
        // A fresh bean starts with hasLoadUrl false. init runs after the id and layout params are
        // set, and the returned view has no parent yet.
        bean.hasLoadUrl = false;
        bean.webView.init();
        LogUtil.i("LOAD_TAG", "createWebView end");
        return bean;
    }

    public static void destroyWebView(OfflineWebView webView) {
        if (webView != null) {
            try {
                // All steps run inside one try, so an exception stops the teardown at that step
                // and is only logged. The page is stopped and replaced with about:blank, the view
                // is removed from its parent, and the listeners and clients are cleared before
                // destroy.
                webView.onResume();
                webView.stopLoading();
                webView.clearCache(false);
                webView.loadUrl("about:blank");
                detachWebView(webView);
                webView.setJsBridgeListener(null);
                webView.setIReceivedErrorListener(null);
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
            } catch (Exception e) {
                LogUtil.i("WebUtil", "destroyWebView exception, " + e);
            }
        }
    }

    /**
     * 从父容器中取出webview
     *
     * @param webView webview
     */
    public static void detachWebView(OfflineWebView webView) {
        if (webView == null) {
            return;
        }
        // Assumes the parent, if any, is a ViewGroup. An IWebRefreshParent removes the view
        // through its own removeContentView instead of removeView.
        final ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            if (parent instanceof IWebRefreshParent) {
                ((IWebRefreshParent) parent).removeContentView();
            } else {
                parent.removeView(webView);
            }
        }
    }

    /**
     * Joins all lines with no separator, so a file with lines a and b yields ab. Returns null when
     * the file is missing, when it is empty, or when reading fails before the first line; a
     * failure later returns the lines read so far.
     */
    public static String readFile(String filePath) {
        File file = new File(filePath);
        String result = null;
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String tempString;
                while ((tempString = reader.readLine()) != null) {
                    if (result == null) {
                        result = tempString;
                    } else {
                        result += tempString;
                    }
                }
                reader.close();
            } catch (IOException e) {
                LogUtil.printStackTrace(e);
            } finally {
                closeQuietly(reader);
            }
        }
        return result;
    }

    /**
     * Null is ignored, and any exception from close is logged rather than thrown, so the call can
     * sit in finally blocks. readFile calls it even after closing its reader itself.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * First removes each literal backslash-r-backslash-n sequence, then drops the quotes that wrap
     * an embedded object. For example, "a":"{"k":1}","b":2 becomes "a":{"k":1},"b":2. A null
     * argument throws NullPointerException.
     */
    public static String cleanJson(String json_origin) {
        String str1 = json_origin.replaceAll("\\\\r\\\\n", "");
        String str2 = str1.replace("\"{", "{");
        String str3 = str2.replace("}\",", "},");
        String str4 = str3.replace("}\"", "}");
        return str4;
    }

}
