/*
 * Drives the widgets shown while a web page loads (loading view, progress bar, title and error
 * view) from load events, and tracks whether the load is running, finished or failed. create reads
 * a WebConfig to choose which IComponent instances to build, and the Builder stores them in a
 * SparseArray under fixed keys, so each event fans out to them in key order. A 30-second timeout
 * is armed when a load begins and is cancelled on completion, on error or on destroy; if it fires,
 * every component shows a timeout error. After destroy the component array is gone and events
 * reach no component.
 */
package com.tencent.now.app.web.webframework.component;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.WebUiController;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页加载相关UI组件管理类
 */
public class ComponentManager implements ThreadCenter.HandlerKeyable {
    /**
     * Keys 1 to 4 hold loading, progress, title and error in that order. SparseArray iterates by
     * ascending key, so the error view gets each event last.
     */
    private SparseArray<IComponent> components;
    private LoadingState loadingState = new LoadingState();
    private OnLoadingListener loadingListener;
    /**
     * Posted with this manager as its key, so removeUITask and clear(this) can cancel it.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onPageOpenTimeout();
        }
    };

    /**
     * 30s页面加载超时检测
     */
    private static final int LOADING_TIMEOUT_MILLIS = 30000;

    private ComponentManager(SparseArray<IComponent> components) {
        this.components = components;
        // reset leaves the state as finished and not failed, so a new manager reads as idle.
        loadingState.reset();
    }

    /**
     * 创建页面加载相关的控件，如loading、进度条
     */
    public static ComponentManager create(WebUiController webUiController,
                                          ViewGroup customLayout,
                                          ViewGroup errorLayout) {
        LogUtil.info("WebManager|ComponentManager", "into createComponentManager");

        // Any of the three inputs may be null. A missing controller leaves both listeners null,
        // and a missing config falls back to WebConfig.createDefault.
        WebConfig config = null;
        String pageUrl = null;
        TitleController.TitleClickListener titleClickListener = null;
        ErrorViewController.ErrorViewClickListener errorViewClickListener = null;
        if (webUiController != null) {
            config = webUiController.getWebConfig();
            pageUrl = webUiController.getPageUrl();
            titleClickListener = webUiController.getTitleClickListener();
            errorViewClickListener = webUiController.getErrorViewClickListener();
        }
        if (config == null) {
            LogUtil.info("WebManager|ComponentManager", "createComponentManager: mWebConfig is null, use default");

            config = WebConfig.createDefault();
        }

        Builder builder = new Builder();

        //loading
        if (config.getProgressBarEnabled() && customLayout != null) {
            IComponent loadingComponent = config.getTopComponent();
            if (loadingComponent == null) {
                loadingComponent = new ShangfenLoadingController(customLayout);
            }
            builder.setLoadingComponent(loadingComponent);
        }

        //progress bar
        if (config.getTitleBarEnabled() && customLayout != null) {
            IComponent bottomComponent = config.getBottomComponent();
            if (bottomComponent == null) {
                // Only the default bar is coloured from the page URL; a bottom component supplied
                // by the config is used as it is.
                bottomComponent = new ProgressBarController(customLayout, config.getActionBarHeight());
                ((ProgressBarController) bottomComponent).applyColorFromUrl(pageUrl);
            }
            builder.setProgressComponent(bottomComponent);
        }

        //error
        if (config.getToolbarEnabled() && customLayout != null) {
            IComponent errorComponent = new ErrorViewController(errorLayout, errorViewClickListener);
            builder.setErrorComponent(errorComponent);
        }

        //title
        if (config.getActionBar() != null) {
            IComponent titleComponent = new TitleController(config.getActionBar(), titleClickListener);
            builder.setTitleComponent(titleComponent);
        }

        return builder.build();
    }

    /**
     * 网页开始加载
     */
    public void onLoadingPageBegin(String url, boolean loadingEnabled) {
        LogUtil.info("WebManager|ComponentManager", "into onLoadingPageBegin");

        loadingState.loading = true;
        loadingState.finished = false;
        loadingState.failed = false;

        // A null component array counts as empty, so calls after destroy reach no component.
        int size = components == null ? 0 : components.size();
        // With no network the load is marked failed at once, the listener is not told and no
        // timeout is armed. Each component gets showError with an empty brief and the URL as its
        // description.
        if (!NetworkUtil.isNetworkConnected()) {
            loadingState.loading = false;
            loadingState.finished = true;
            loadingState.failed = true;

            LogUtil.info("WebManager|ComponentManager", "onLoadingPageBegin --- no network");
            for (int i = 0; i < size; i++) {
                int key = components.keyAt(i);
                IComponent component = components.get(key);
                if (component != null) {
                    component.showError("", url, true);
                }
            }
        } else {
            if (loadingListener != null) {
                loadingListener.onLoadingStart();
            }

            // Armed only on the network path; completion, error and destroy cancel it.
            ThreadCenter.postDelayedUITask(this, timeoutTask, LOADING_TIMEOUT_MILLIS);

            LogUtil.info("WebManager|ComponentManager", "onLoadingPageBegin --- begin show loading");

            for (int i = 0; i < size; i++) {
                int key = components.keyAt(i);
                IComponent component = components.get(key);
                if (component != null) {
                    component.onPageBegin(loadingEnabled);
                }
            }
        }
    }

    /**
     * 网页加载完成
     */
    public void onLoadingPageComplete(String url, boolean delayHide) {
        LogUtil.info("WebManager|ComponentManager", "into onLoadingPageComplete");
        loadingState.loading = false;
        loadingState.finished = true;
        loadingState.failed = false;

        ThreadCenter.removeUITask(this, timeoutTask);

        int size = components == null ? 0 : components.size();
        // The network is checked again on completion. If it has dropped, the page is reported as
        // failed even though the load finished.
        if (!NetworkUtil.isNetworkConnected()) {
            loadingState.failed = true;

            LogUtil.info("WebManager|ComponentManager", "onLoadingPageComplete ---- no network");
            for (int i = 0; i < size; i++) {
                int key = components.keyAt(i);
                IComponent component = components.get(key);
                if (component != null) {
                    component.showError("", url, true);
                }
            }
        } else {
            LogUtil.info("WebManager|ComponentManager", "onLoadingPageComplete ---- loading complete");
            for (int i = 0; i < size; i++) {
                int key = components.keyAt(i);
                IComponent component = components.get(key);
                if (component != null) {
                    component.onPageComplete(delayHide);
                }
            }
        }
    }

    public void onReceivedTitle(WebView view, final String title) {
        int size = components == null ? 0 : components.size();

        LogUtil.info("WebManager|ComponentManager", "onReceivedTitle ---- title change");
        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            IComponent component = components.get(key);
            if (component != null) {
                component.onTitleChanged(title);
            }
        }
    }

    public void onReceivedError(int errorCode, String description, String failingUrl, String resultMsg) {
        // Cancelling first keeps a late timeout from replacing this error with its own message.
        ThreadCenter.removeUITask(this, timeoutTask);
        loadingState.loading = false;
        loadingState.finished = true;
        loadingState.failed = true;

        // Example: the description "net::ERR_FAILED" with code -2 becomes "net::ERR_FAILED code:
        // -2".
        description = description + " code: " + errorCode;
        int size = components == null ? 0 : components.size();

        LogUtil.info("WebManager|ComponentManager", "onReceivedErr ---- loading error");
        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            IComponent component = components.get(key);
            if (component != null) {
                component.showError(description, failingUrl, true);
            }
        }
    }

    /**
     * Run by timeoutTask. Marks the load as failed and shows the fixed retry prompt on every
     * component.
     */
    public void onPageOpenTimeout() {
        loadingState.loading = false;
        loadingState.finished = true;
        loadingState.failed = true;
        int size = components == null ? 0 : components.size();

        LogUtil.info("WebManager|ComponentManager", "onPageOpenTimeout ---- loading timeout");
        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            IComponent component = components.get(key);
            if (component != null) {
                component.showTimeoutError("页面加载失败, 请点击重试");
            }
        }
    }

    public void onPageReady() {
        int size = components == null ? 0 : components.size();

        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            IComponent component = components.get(key);
            if (component != null) {
                component.onPageReady();
            }
        }
    }

    public void destroy() {
        // Cancels a pending timeout by key before the components are torn down, so it cannot fire
        // on destroyed views.
        ThreadCenter.clear(this);
        int size = components == null ? 0 : components.size();
        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            IComponent component = components.get(key);
            if (component != null) {
                component.destroy();
            }
        }
        if (components != null) {
            components.clear();
        }
        components = null;
        loadingListener = null;
    }

    public void setLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }

    public LoadingState getLoadingState() {
        return loadingState;
    }

    public static final class LoadingState {
        public boolean loading = false;
        public boolean finished = false;
        public boolean failed = false;

        public void reset() {
            loading = false;
            // finished starts true, so before any load the state reads as complete and not failed.
            finished = true;
            failed = false;
        }
    }

    public static class Builder {
        private SparseArray<IComponent> components;

        public Builder() {
            components = new SparseArray<>();
        }

        /**
         * Each setter ignores null, and a repeat call replaces the component in that slot, so a
         * slot holds at most one component.
         */
        public Builder setLoadingComponent(IComponent loadingComponent) {
            if (loadingComponent != null) {
                components.put(1, loadingComponent);
            }
            return this;
        }

        public Builder setProgressComponent(IComponent progressComponent) {
            if (progressComponent != null) {
                components.put(2, progressComponent);
            }
            return this;
        }

        public Builder setTitleComponent(IComponent titleComponent) {
            if (titleComponent != null) {
                components.put(3, titleComponent);
            }
            return this;
        }

        public Builder setErrorComponent(IComponent errorComponent) {
            if (errorComponent != null) {
                components.put(4, errorComponent);
            }
            return this;
        }

        public ComponentManager build() {
            return new ComponentManager(components);
        }
    }

    public interface OnLoadingListener {
        void onLoadingStart();
    }
}
