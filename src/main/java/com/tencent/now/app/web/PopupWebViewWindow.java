/*
 * A FrameLayout that hosts a web page and shows itself as a separate window at a rectangle given
 * by setLayout. Every constructor inflates the layout and builds a web manager with no url. When
 * an adapter is created, it is bound to the context activity's lifecycle through
 * CommonWebJsHandler and the web container is attached; setUrl loads the page later. showWindow
 * and hideWindow add and remove the view through WindowManager, guarded by the showing flag, and
 * the page can call both through its "ui" JS module or close itself via closeCurrentPage.
 */
package com.tencent.now.app.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.javascriptinterface.UIJavascriptInterface;
import com.tencent.now.app.web.webframework.WebConfig;
import com.tencent.now.app.web.webframework.adapter.BaseWebAdapter;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.adapter.IWebParentProxy;
import com.tencent.now.app.web.webframework.adapter.WebBuilder;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModuleRegistry;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;
import com.tencent.webview.R;

import java.util.Map;

import javax.inject.Provider;

public class PopupWebViewWindow extends FrameLayout implements IWebParentProxy {

    private BaseWebAdapter webAdapter;
    private BaseWebManager webManager;
    private Context context;
    /**
     * Static, so it is shared by every instance and reassigned on each showWindow.
     */
    private static WindowManager windowManager = null;
    /**
     * Makes showWindow and hideWindow idempotent: a second show does not add the view twice, and a
     * hide without a show removes nothing.
     */
    private boolean showing = false;
    private AutoAddWebView.Layout layout;
    private View rootView;
    private ViewGroup webContainer;
    private CommonWebJsHandler jsHandler = new CommonWebJsHandler();

    public PopupWebViewWindow(Context context) {
        super(context);
        init(context);
    }

    public PopupWebViewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupWebViewWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates into this view with attachToRoot true, so the container lookup below searches
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_popupweb_window, this, true);
        this.context = context;

        webContainer = (ViewGroup) findViewById(R.id.single_web_view_container);

        createWebManager();
        webAdapter = webManager.getWebAdapter();
        // Without an adapter, the lifecycle binding and view attachment are skipped, leaving an
        // empty container.
        if (webAdapter == null) {
            LogUtil.error("PopupWebViewWindow", "Web Wrapper init failed");
        } else {
            jsHandler.bind(this.context, webAdapter);
            webManager.attachViews(null, webContainer);
        }
    }

    private void createWebManager() {
        // No url yet and no web view helper; the page is supplied later through setUrl.
        webManager = new WebBuilder(null, this)
                .setWebViewHelper(null)
                .setReactNativeHelper(null)
                .setJsModuleRegistry(new PopupJsModuleRegistry())
                .build();
    }

    public void setUrl(String url) {
        if (null != webManager) {
            webManager.setUrl(url);
            webManager.showNetworkError();
        }
    }

    public void setLayout(AutoAddWebView.Layout lp) {
        this.layout = lp;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void showWindow() {
        // setLayout must have been called first, since the size and position are read from layout.
        if (!showing) {
            showing = true;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            // Not focusable, so key input keeps going to the window behind this one.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.TRANSLUCENT;
            // Size comes from the rectangle edges; for example, left 0, top 100, right 720, bottom
            // 600 gives a 720 by 500 window placed at (0, 100).
            params.width = layout.right - layout.left;
            params.height = layout.bottom - layout.top;

            params.x = layout.left;
            params.y = layout.top;
            // LEFT|TOP gravity makes x and y offsets from the screen's top-left corner.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            windowManager.addView(this, params);
        }
    }

    public void hideWindow() {
        if (showing) {
            if (windowManager != null) {
                windowManager.removeView(this);
            }
            showing = false;
        }
    }

    @Override
    public void closeCurrentPage() {
        // Closing only removes the window; the web manager and adapter are kept, so a later
        // showWindow shows the same page.
        hideWindow();
    }

    @Override
    public Activity getParentActivity() {
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        return null;
    }

    public FragmentManager getV4FragmentManager() {
        return null;
    }

    @Override
    public android.app.FragmentManager getNormalFragmentManager() {
        return null;
    }

    @Override
    public WebConfig createWebConfig() {
        // Enables back navigation and keep-alive, leaving other options at the builder's defaults.
        return new WebConfig.Builder()
                .setBackEnabled(true)
                .setKeepAlive(true)
                .build();
    }

    private class PopupJsModuleRegistry extends BaseJSModuleRegistry {

        @Override
        public void registerJSModules(final JsModuleProvider jsModuleProvider) {
            super.registerJSModules(jsModuleProvider);
            // Registers "ui" as PopupUIJsInterface, which adds closePopupWebView and
            // showPopupWebView on top of UIJavascriptInterface so the page can hide or show its
            // own window.
            jsModuleProvider.registerJsModuleLazy("ui", new Provider() {
                @Override
                public Object get() {
                    return createModule();
                }

                public BaseJSModule createModule() {
                    return new PopupUIJsInterface(jsModuleProvider.getWebManager());
                }
            });
        }
    }

    /**
     * ui专用jsmodule
     */
    private class PopupUIJsInterface extends UIJavascriptInterface {
        PopupUIJsInterface(BaseWebManager webManager) {
            super(webManager);
        }

        @NewJavascriptInterface
        public void closePopupWebView(Map<String, String> params) {
            hideWindow();
        }

        @NewJavascriptInterface
        public void showPopupWebView(Map<String, String> params) {
            showWindow();
        }
    }
}
