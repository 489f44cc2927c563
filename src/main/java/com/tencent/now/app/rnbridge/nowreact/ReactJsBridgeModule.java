/*
 * Native module that JS reaches under the name ReactJSBridge. It keeps the shared dispatcher
 * handed over by NowReactPackage. It declares no methods of its own beyond the name.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.tencent.component.core.thread.ThreadCenter;

/**
 * 实现原生的接口，接收来自rn的调用
 */

@ReactModule
class ReactJsBridgeModule extends ReactContextBaseJavaModule implements ThreadCenter.HandlerKeyable {
    private RNJsCallDispatcher jsCallDispatcher;

    // package
    ReactJsBridgeModule(ReactApplicationContext reactContext, RNJsCallDispatcher callDispatcher) {
        super(reactContext);
        jsCallDispatcher = callDispatcher;
    }

    @Override
    public String getName() {
        // JS must use this exact string to look the module up.
        return "ReactJSBridge";
    }

}
