/*
 * Loads a page into a pooled web view for one url. fetchWebView asks WebViewPool for a bean, and
 * its callback stores the bean, the frame flag and fetchState on this object. fetchWebView must
 * therefore complete before loadUrl can load anything. loadUrl then either calls offlineLoadUrl
 * directly or, when the frame flag is on and the web view's frame has loaded, injects a
 * window.__startLoad call carrying the cached frame JS for the url's _bid. The bean's hasLoadUrl
 * flag serves as the running marker that setRunning writes and isReusable reads.
 */
package com.tencent.now.app.web.webframework.loadstrategy.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.PreLoadConfig;
import com.tencent.now.app.web.webframework.loadstrategy.BaseStrategy;
import com.tencent.now.app.web.webframework.webviewConcurrent.NowConcurrentMgr;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.now.framework.report.MonitorReportTask;
import com.tencent.offline.PreloadJsFrameHelper;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * 加载 webView
 */

public abstract class WebViewStrategy extends BaseStrategy {
    /**
     * Set only by the fetch callback and cleared by release(); while null, getOfflineWebView
     * returns null and isReusable is false.
     */
    public WebViewBean webViewBean;
    //离线基础包框架
    private String loadFrameJs = null;
    //是否使用离线基础包框架加载
    private boolean useLoadFrame = false;

    /**
     * Stays -1 until the pool callback runs; loadUrl passes fetchState == 1 to WebViewPool.offer.
     */
    int fetchState = -1;
    boolean loaded = false;
    /**
     * The url's _bid query value, used by loadUrl as the key for the cached frame JS; stays null
     * when the url was null.
     */
    private String bid;

    /**
     * A null config falls back to the default config, so the name and cache flags are always
     * filled; configName keeps the raw url.
     */
    public WebViewStrategy(PreLoadConfig preLoadConfig, String url) {
        if (preLoadConfig == null) {
            preLoadConfig = PreLoadConfig.createDefault();
        }
        strategyName = preLoadConfig.name;
        needCacheWebView = preLoadConfig.needCacheWebView;
        needPreloadUrl = preLoadConfig.needPreloadUrl;
        configName = url;
        if (url != null) {
            Uri uri = Uri.parse(url);
            bid = uri.getQueryParameter("_bid");
        }
    }

    /**
     * 释放对象
     */
    public void release() {
        // Drops only this strategy's reference; afterwards loadUrl takes the can-not-load path and
        // getOfflineWebView returns null.
        webViewBean = null;
    }

    @Override
    public void setRunning(boolean running) {
        if (webViewBean != null) {
            webViewBean.hasLoadUrl = running;
        }
    }

    @Override
    public OfflineWebView getOfflineWebView() {
        return webViewBean != null ? webViewBean.webView : null;
    }

    @Override
    public boolean isReusable() {
        // Reusable means a bean is held and it is not marked running, so this is false until the
        // fetch callback arrives.
        return webViewBean != null && !webViewBean.hasLoadUrl;
    }

    @Override
    public boolean isPreloadReady() {
        return true;
    }

    /**
     * 从 WebViewPool 获取 webView bean
     */
    final void fetchWebView(final Context context, final boolean needInit,
                            final boolean needLoadHtml, final String configName) {
        LogUtil.i("LOAD_TAG", "loadWebViewBean start, url is " + this.configName);
        // The fields keep their previous values until onFetched runs; loadUrl called before that
        // takes the "can not load" path if no bean is held yet.
        AppRuntime.getRuntime(WebViewPool.class).fetchWebView(needInit, needLoadHtml, configName,
                context, new WebViewPool.FetchWebViewListener() {
            @Override
            public void onFetched(WebViewBean webViewBean, boolean useLoadFrame, int fetchState) {
                LogUtil.i("LOAD_TAG", "loadWebViewBean end, url is " + WebViewStrategy.this.configName);
                WebViewStrategy.this.webViewBean = webViewBean;
                WebViewStrategy.this.useLoadFrame = useLoadFrame;
                WebViewStrategy.this.fetchState = fetchState;
            }
        });
    }

    /**
     * 加载 webView
     *
     * @param postData 可能为 null
     */
    @Override
    public final void loadUrl(final String postData) {
        LogUtil.i("LOAD_TAG", "start load page");
        // postData is used as the url itself, so null means there is nothing to load; a missing
        // bean, web view or network also clears running, so the strategy is not left marked busy.
        if (webViewBean == null || webViewBean.webView == null
                || !NetworkUtil.isNetworkConnected() || postData == null) {
            LogUtil.i("LOAD_TAG", "can not load page");
            setRunning(false);
            return;
        }

        // 开关关闭，走老逻辑 loadUrl
        if (!useLoadFrame) {
            LogUtil.i("LOAD_TAG", "isUseLoadFrame is false, just loadUrl");
            // loadUrlOffline already sets running on success, so the setRunning(true) after it
            // only repeats that unless the view was missing.
            loadUrlOffline(postData);
            // 标记为正在加载
            setRunning(true);
            AppRuntime.getRuntime(WebViewPool.class).offer(fetchState == 1);
            return;
        }
        // 确保状态是最新的
        loadFrameJs = PreloadJsFrameHelper.getInstance().getCachedConfig(bid);
        LogUtil.i("LOAD_TAG", "go: frame load state is " + webViewBean.webView.frameLoaded);
        // Passes "true" or "false", which loadWithState compares as strings: a loaded frame gets
        // the injected start call, otherwise the page loads plainly.
        loadWithState((!webViewBean.webView.frameLoaded) ? "false" : "true", postData);
        AppRuntime.getRuntime(WebViewPool.class).offer(fetchState == 1);
    }

    /**
     * 加载 url
     *
     * @param state      预加载框架js缓存状态
     * @param configName url
     */
    private void loadWithState(final String state, final String configName) {
        // Checked again because release() may have cleared the bean; configName here is the url
        // that loadUrl received.
        if (webViewBean == null || webViewBean.webView == null || configName == null) {
            LogUtil.i("LOAD_TAG", "parseLoadFinish, js String ok, but view destroy");
            return;
        }

        if (TextUtils.equals(state, "true")) {
            loadByJsInject(loadFrameJs, configName);
        } else {
            loadUrlOffline(configName);
        }
    }

    /**
     * 原本的，纯通过调用 js 代码加载而页面的加载方式，将页面加载代码注入到 WebView 中
     *
     * @param jsString   js 代码字符串
     * @param configName web url
     */
    private void loadByJsInject(final String jsString, final String configName) {
        // Hands the url to the concurrent manager before the start script is evaluated.
        AppRuntime.getRuntime(NowConcurrentMgr.class).interceptURL(webViewBean.webView, configName);
        // Builds window.__startLoad('url','frameJs'); the url is escaped because it sits inside a
        // single-quoted literal, e.g. it's becomes it\'s, while jsString is inserted as it is.
        @SuppressLint("DefaultLocale") String urlJs = String.format("window.__startLoad('%s','%s')",
                escapeJsString(configName), jsString);
        // evaluateJavascript runs asynchronously; the callback only logs, and nothing waits for
        // it.
        webViewBean.webView.evaluateJavascript(urlJs, new ValueCallback() {
            @Override
            public void onReceiveValue(Object o) {
                onInjectFinish((String) o);
            }

            public void onInjectFinish(String result) {
                LogUtil.i("LOAD_TAG", "checkJsString:js inject finish, url is " + configName);
            }
        });

        // Marked running right after dispatch, without waiting for the script result.
        setRunning(true);
        LogUtil.i("LOAD_TAG", "checkJsString: use js inject, mWebViewBean.webView is "
                + webViewBean.webView + ", url is " + configName);
        new MonitorReportTask()
                .setModule("webview")
                .setAction("useLoadedFrame")
                .report();
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '<':
                    sb.append("\\x3c");
                    break;
                case '>':
                    sb.append("\\x3e");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Loads the url (named postData) through offlineLoadUrl and marks the strategy running; with
     * no bean or view it clears running instead.
     */
    private void loadUrlOffline(String postData) {
        if (webViewBean == null || webViewBean.webView == null) {
            setRunning(false);
            return;
        }
        LogUtil.i("LOAD_TAG", "loadUrl, will call offlineLoadUrl, mWebViewBean.webView is "
                + webViewBean.webView + ", url is " + postData);
        webViewBean.webView.offlineLoadUrl(postData);
        setRunning(true);
    }

}
