/*
 * Stores JS callbacks under long ids and passes native results to them. Results come in through
 * sendResult, which NowReactNativeHost forwards. Constants are read through the
 * NativeConstantProvider set by init, so init must run before getConstant.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.bridge.Callback;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

import java.util.HashMap;

/**
 * 保存js的回调，并把Native的结果分发给它们
 */
public class RNJsCallDispatcher implements IJSCallDispatcher {

    private JsModuleProvider jsModuleProvider;
    private NativeConstantProvider constantProvider;
    private long callbackId = 1;
    private HashMap<Long, Callback> callbacks = new HashMap<Long, Callback>();

    // package
    RNJsCallDispatcher() {
    }

    // package
    void init(JsModuleProvider moduleProvider, NativeConstantProvider constantProvider) {
        jsModuleProvider = moduleProvider;
        this.constantProvider = constantProvider;
    }

    public String getConstant(String key){
        // constantProvider stays null until init runs, so calling this earlier throws
        // NullPointerException.
        return constantProvider.getConstant(key);
    }

    /**
     * A null array returns at once and leaves the callback stored. Otherwise the callback runs at
     * most once and its id is removed, even when no callback was stored.
     */
    void sendResult(long functionId, Object... obj) {
        if(obj == null){
            return;
        }

        Callback cb = callbacks.get(functionId);
        if (cb != null) {
            LogUtil.d("RN_NOW", "sendResult: tell js, callback is " + cb + ", obj is " + obj);
            // The array is passed as invoke's varargs, so each element becomes one argument of the
            // JS callback.
            cb.invoke(obj);
        }

        callbacks.remove(functionId);
    }
}
