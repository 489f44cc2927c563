/*
 * Holds display and behaviour options for a web page container: flags for the loading view,
 * progress bar, title bar, toolbar, back and refresh buttons, swipe refresh, cache, full screen
 * and scrolling, plus a zoom scale, an action bar height and optional components and callbacks.
 * Instances come only from the nested Builder, whose build passes every builder field by position
 * to the private constructor. After that the class exposes only getters, so a built config is not
 * changed through this class. The builder refuses to turn on both the loading view and the
 * progress bar.
 */
package com.tencent.now.app.web.webframework;

import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.CommonActionBar;
import com.tencent.now.app.web.webframework.component.IComponent;
import com.tencent.now.app.web.webframework.component.IReceivedError;
import com.tencent.now.app.web.webframework.widget.OfflineWebView;
import com.tencent.smtt.sdk.WebChromeClient;

@SuppressWarnings({"unused", "WeakerAccess"})
public class WebConfig {

    private boolean safePage = true;
    // Default of 49 dp converted to pixels for the current context. Like the other field
    // initializers, it runs before the constructor body, which always replaces it with the value
    // passed in, so the builder's default is the one that counts.
    private int actionBarHeight = DeviceManager.dip2px(AppRuntime.getContext(), 49);

    /**
     * 页面loading状态
     */
    private boolean loadingEnabled;

    /**
     * 是否有返回按钮
     */
    private boolean backEnabled;
    /**
     * 是否有刷新按钮
     */
    private boolean refreshEnabled;
/**
     * 下拉刷新是否可用
     */
    private boolean swipeEnabled;

    /**
     * 是否使用进度条
     */
    private boolean progressBarEnabled;

    /**
     * 是否使用缓存
     */
    private boolean cacheEnabled;

    /**
     * 是否使用标题栏
     */
    private boolean titleBarEnabled;

    /**
     * 是否使用工具栏
     */
    private boolean toolbarEnabled;

    /**
     * 是否全屏，不留边距
     */
    private boolean fullScreen;

    /**
     *默认缩放越界
     */
    private boolean scrollEnabled;
    /**
     * 顶部自定义组件
     */
    private IComponent topComponent;
    /**
     * 底部自定义组件
     */
    private IComponent bottomComponent;
    /**
     * 悬浮层
     */
    private IComponent overlayComponent;
    /**
     * 自定义actionbar
     */
    private CommonActionBar actionBar;

    /**
     * 页面加载失败回调
     */
    private IReceivedError errorListener;

    /**
     * WebChromeClient
     */
    private WebChromeClient chromeClient;

    /**
     * 初次加载页面回调（带缓存的页面加载完成后的回调）
     */
    private OfflineWebView.OnLoadingPageCompleteListener loadingListener;

    private boolean keepAlive;

    /**
     * 默认缩放
     */
    private float zoomScale = 1;

    // Private so the Builder is the only way in. Values are taken by position, so the argument
    // order at the build call decides which field receives each builder value.
    private WebConfig(boolean loadingEnabled, boolean backEnabled, boolean refreshEnabled,
                      boolean swipeEnabled, boolean progressBarEnabled, boolean cacheEnabled,
                      boolean titleBarEnabled, boolean toolbarEnabled, int actionBarHeight,
                      boolean fullScreen, boolean safePage, float zoomScale,boolean scrollEnabled,
                      IComponent topComponent, IComponent bottomComponent,
                      IComponent overlayComponent, CommonActionBar actionBar, IReceivedError
                              errorListener, WebChromeClient chromeClient, OfflineWebView
                              .OnLoadingPageCompleteListener loadingListener, boolean keepAlive) {
        this.loadingEnabled = loadingEnabled;
        this.backEnabled = backEnabled;
        this.refreshEnabled = refreshEnabled;
        this.swipeEnabled = swipeEnabled;
        this.cacheEnabled = cacheEnabled;
        this.progressBarEnabled = progressBarEnabled;
        this.titleBarEnabled = titleBarEnabled;
        this.toolbarEnabled = toolbarEnabled;
        this.fullScreen = fullScreen;
        this.safePage = safePage;
        this.actionBarHeight = actionBarHeight;
        this.zoomScale = zoomScale;
        this.scrollEnabled=scrollEnabled;
        this.topComponent = topComponent;
        this.bottomComponent = bottomComponent;
        this.overlayComponent = overlayComponent;
        this.actionBar = actionBar;
        this.errorListener = errorListener;
        this.chromeClient = chromeClient;
        this.loadingListener = loadingListener;
        this.keepAlive = keepAlive;
    }

    // Starts from the Builder defaults and turns on only the builder's back flag before building.
    // Those defaults are swipe on, zoom 1, a 49 dp action bar, every other flag false and every
    // component or listener null.
    public static WebConfig createDefault() {
        return new Builder().setBackEnabled(true).build();
    }

    public boolean getLoadingEnabled() {
        return loadingEnabled;
    }

    public boolean getRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean getSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean getProgressBarEnabled() {
        return progressBarEnabled;
    }

    public boolean getTitleBarEnabled() {
        return titleBarEnabled;
    }

    public boolean getToolbarEnabled() {
        return toolbarEnabled;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public int getActionBarHeight() {
        return actionBarHeight;
    }

    public IComponent getTopComponent() {
        return topComponent;
    }

    public IComponent getBottomComponent() {
        return bottomComponent;
    }

    public CommonActionBar getActionBar() {
        return actionBar;
    }

    public IReceivedError getErrorListener() {
        return errorListener;
    }

    public WebChromeClient getChromeClient() {
        return chromeClient;
    }

    public OfflineWebView.OnLoadingPageCompleteListener getLoadingListener() {
        return loadingListener;
    }

    public boolean getSafePage() {
        return safePage;
    }

    public boolean getKeepAlive(){
        return keepAlive;
    }

    // Fluent builder: each setter stores one value and returns this so calls can be chained, and
    // build can be called again to make another config from the same state. The top, bottom and
    // overlay components, errorListener, chromeClient, loadingListener and safePage have no setter
    // here, so build hands null or false for them.
    public static class Builder {

        /**
         * 页面loading状态
         */
        private boolean loadingEnabled;

        /**
         * 是否使用进度条
         */
        private boolean progressBarEnabled;

        /**
         * 是否使用标题栏
         */
        private boolean titleBarEnabled;

        /**
         * 是否使用工具栏
         */
        private boolean toolbarEnabled;

        /**
         * 是否有返回按钮
         */
        private boolean backEnabled;

        /**
         * 是否有刷新按钮
         */
        private boolean refreshEnabled;
        /**
         * 下拉刷新是否可用
         */
        private boolean swipeEnabled = true;

        /**
         * 是否使用缓存
         */
        private boolean cacheEnabled;
        /**
         * 是否全屏，不留边距
         */
        private boolean fullScreen;
        /**
         *默认缩放越界
         */
        private boolean scrollEnabled;
        /**
         * No setter assigns this, so every build call passes false for it.
         */
        private boolean safePage;
        /**
         * 顶部自定义组件
         */
        private IComponent topComponent;
        /**
         * 底部自定义组件
         */
        private IComponent bottomComponent;
        /**
         * 悬浮层
         */
        private IComponent overlayComponent;
        /**
         * 自定义actionbar
         */
        private CommonActionBar actionBar;

        /**
         * 页面加载失败回调
         */
        private IReceivedError errorListener;

        /**
         * WebChromeClient
         */
        private WebChromeClient chromeClient;

        /**
         * 初次加载页面回调（带缓存的页面加载完成后的回调）
         */
        private OfflineWebView.OnLoadingPageCompleteListener loadingListener;

        private boolean keepAlive;

        /**
         * 默认缩放
         */
        private float zoomScale = 1;

        /**
         * Pixel height computed once per builder from 49 dp. setActionBarHeight replaces it with a
         * value that is used as given, with no dp conversion.
         */
        private int actionBarHeight = DeviceManager.dip2px(AppRuntime.getContext(), 49);

        public Builder setBackEnabled(boolean backEnabled) {
            this.backEnabled = backEnabled;
            return this;
        }

        public Builder setRefreshEnabled(boolean refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * The loading view and the progress bar are mutually exclusive: for example,
         * setProgressBarEnabled(true) followed by setLoadingEnabled(true) throws
         * IllegalArgumentException. The field is assigned before the check, so after the throw the
         * builder still holds both flags true. Passing false never throws.
         */
        public Builder setLoadingEnabled(boolean loadingEnabled) {
            this.loadingEnabled = loadingEnabled;
            if (this.loadingEnabled && progressBarEnabled) {
                throw new IllegalArgumentException("不能同时添加loading 和 进度条");
            }
            return this;
        }

        /**
         * Repeats setLoadingEnabled's check, so the exclusion holds whichever setter is called
         * second. As there, the value is stored before the exception is raised.
         */
        public Builder setProgressBarEnabled(boolean progressBarEnabled) {
            this.progressBarEnabled = progressBarEnabled;
            if (this.loadingEnabled && this.progressBarEnabled) {
                throw new IllegalArgumentException("不能同时添加loading 和 进度条");
            }
            return this;
        }

        public Builder setTitleBarEnabled(boolean titleBarEnabled) {
            this.titleBarEnabled = titleBarEnabled;
            return this;
        }

        public Builder setToolbarEnabled(boolean toolbarEnabled) {
            this.toolbarEnabled = toolbarEnabled;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setActionBarHeight(int actionBarHeight) {
            this.actionBarHeight = actionBarHeight;
            return this;
        }

        public Builder setActionBar(CommonActionBar actionBar) {
            this.actionBar = actionBar;
            return this;
        }

        public Builder setSwipeEnabled(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
            return this;
        }

        /**
         * Stored as given with no range check; the default is 1.
         */
        public Builder setZoomScale(float zoomScale) {
            this.zoomScale = zoomScale;
            return this;
        }
           public Builder setScrollEnabled(boolean scrollEnabled) {
            this.scrollEnabled = scrollEnabled;
            return this;
        }
        public Builder setKeepAlive(boolean keepAlive){
            this.keepAlive = keepAlive;
            return this;
        }

        /**
         * Passes all 21 builder values to the private constructor by position. Most parameters are
         * booleans, so the compiler does not check which builder flag lands in which constructor
         * slot; the order here decides it.
         */
        public WebConfig build() {
            return new WebConfig(backEnabled, refreshEnabled, cacheEnabled, fullScreen,
                    loadingEnabled, toolbarEnabled, progressBarEnabled, titleBarEnabled,
                    actionBarHeight, safePage, swipeEnabled, zoomScale, scrollEnabled, topComponent,
                    bottomComponent, overlayComponent, actionBar, errorListener, chromeClient,
                    loadingListener, keepAlive);
        }
    }
}
