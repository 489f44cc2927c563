package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.view.View;

import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

/**
 * What hosts a page: its views, its helper and its JS modules.
 */
public interface IWebAdapter {

    View getView();

    View getOverlayView();

    void attachActivity(Activity activity);

    IHelper createHelper(String url);

    void registerJsModules(JsModuleProvider provider);

    /**
     * 0 for a WebView page, 1 for a React Native page.
     */
    int getProgress();

    long getStartTime();
}
