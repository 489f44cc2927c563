package com.tencent.webview.coreapi;

import android.app.Activity;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

import java.util.Map;

/**
 * Where the web core reaches the app: the app hands in its module builder and UI creator once
 * (init), and pages get modules and native actions through them. Before init there are no such
 * modules and actions do nothing.
 */
public class WebViewCoreApi {

    public enum JSNameDef {
        JSNAME_DEF_NobilityLevel,
        JSNAME_DEF_Media,
        JSNAME_DEF_Shortvideo,
        JSNAME_DEF_RedPacket,
        JSNAME_DEF_QQ,
        JSNAME_DEF_Medal,
        JSNAME_DEF_FreeFlow,
        JSNAME_DEF_Fansgroup,
        JSNAME_DEF_Rank
    }

    private static IBuildJsInterface jsApiProxy;
    private static IWebViewUICreater uiCreater;

    public static void init(IBuildJsInterface jsInterfaceBuilder, IWebViewUICreater webViewUICreater) {
        jsApiProxy = jsInterfaceBuilder;
        uiCreater = webViewUICreater;
    }

    /**
     * Null when no builder was handed in or it builds nothing for the name.
     */
    public static BaseJSModule createJsModule(BaseWebManager manager, JSNameDef jsNameDef) {
        return jsApiProxy != null ? jsApiProxy.buildJsModule(manager, jsNameDef) : null;
    }

    public static void handleAction(int type, Activity activity, Map<String, String> params) {
        if (uiCreater != null) {
            uiCreater.createUI(type, activity, params);
        }
    }
}
