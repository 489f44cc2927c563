package com.tencent.webview.coreapi;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * Builds the JS modules the web core names but the app supplies.
 */
public interface IBuildJsInterface {
    BaseJSModule buildJsModule(BaseWebManager manager, WebViewCoreApi.JSNameDef jsNameDef);
}
