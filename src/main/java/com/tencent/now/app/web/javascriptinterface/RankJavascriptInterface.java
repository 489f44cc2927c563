/*
 * Registers a JS module named "newUserGifts" that has no callable methods, so any bridge call to
 * it finds no function.
 */
package com.tencent.now.app.web.javascriptinterface;

import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;

/**
 * 新手礼包页面的JS模块（"newUserGifts"）。It offers the page no methods of its own.
 */
public class RankJavascriptInterface extends BaseJSModule {

    public RankJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @Override
    public String getName() {
        // The module name the page uses when addressing this module.
        return "newUserGifts";
    }

    /**
     * Nothing to set up or tear down.
     */
    @Override
    public void onJsCreate() {
    }

    @Override
    public void onJsDestroy() {
    }
}
