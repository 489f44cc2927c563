/*
 * Supplies two static hooks for the webview core API. The UI creator returns early on a null
 * activity or null params and has no type-specific cases. The JS interface builder maps a
 * JSNameDef to a new module bound to the given web manager.
 */
package com.tencent.now.app.web;

import android.app.Activity;

import com.tencent.now.app.web.javascriptinterface.MediaJavascriptInterface;
import com.tencent.now.app.web.javascriptinterface.RankJavascriptInterface;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.webview.coreapi.IBuildJsInterface;
import com.tencent.webview.coreapi.IWebViewUICreater;
import com.tencent.webview.coreapi.WebViewCoreApi;

import java.util.Map;

public class WebInterfaceProxy {

    public static IWebViewUICreater uiCreater = new IWebViewUICreater() {
        @Override
        public void createUI(int type, Activity activity, Map<String, String> params) {
            if (activity == null || params == null) {
                return;
            }
            switch (type) {
                default:
                    break;
            }
        }
    };

    public static IBuildJsInterface jsInterfaceBuilder = new IBuildJsInterface() {
        @Override
        public BaseJSModule buildJsModule(BaseWebManager manager, WebViewCoreApi.JSNameDef jsNameDef) {
            BaseJSModule base = null;
            if (jsNameDef != null) {
                // Rank and Media each get a new module instance; a null or any other JSNameDef
                // yields null, so callers must handle a null result.
                if (jsNameDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_Rank) {
                    base = new RankJavascriptInterface(manager);
                } else if (jsNameDef == WebViewCoreApi.JSNameDef.JSNAME_DEF_Media) {
                    base = new MediaJavascriptInterface(manager);
                }
            }
            return base;
        }
    };
}
