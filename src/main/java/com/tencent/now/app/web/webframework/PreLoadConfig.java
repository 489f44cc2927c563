package com.tencent.now.app.web.webframework;

/**
 * 网页预加载配置。The pool keeps at most one preloaded page per url, and a page that opens with
 * the same url takes it over.
 */
public class PreLoadConfig {

    // 页面url，也是预加载池里的key
    public String url;

    // 预加载的名字，为null时接受任何名字的配置
    public String name;

    public boolean enabled = true;

    public boolean preloadEnabled = true;

    public boolean offlineEnabled = true;

    public boolean forceRefresh = false;

    public boolean forceReload = false;

    // 是否缓存WebView
    public boolean needCacheWebView = false;

    // 是否预先加载url
    public boolean needPreloadUrl = true;

    // 页面关闭时是否保留WebView（需要同时缓存WebView）
    public boolean noDestroy = false;

    public static PreLoadConfig createDefault() {
        return new PreLoadConfig();
    }
}
