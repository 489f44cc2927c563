/*
 * Owns one RNJsCallDispatcher and one NativeConstantProvider, both created in the constructor. The
 * dispatcher cannot read constants until setJsModuleProvider runs, because only that call passes
 * it the provider through init. sendResult hands native results to the dispatcher's stored JS
 * callbacks. release destroys the module provider's modules, if one was set, and empties the
 * constants.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;

public class NowReactNativeHost extends BaseReactNativeHost{

    private RNJsCallDispatcher jsCallDispatcher;
    private NativeConstantProvider constantProvider;

    //需要外部去初始化
    private JsModuleProvider jsModuleProvider;

    public NowReactNativeHost() {
        jsCallDispatcher = new RNJsCallDispatcher();
        constantProvider = new NativeConstantProvider();
    }

    public void setJsModuleProvider(JsModuleProvider provider) {
        jsModuleProvider = provider;
        // Each call re-runs init, so the dispatcher always uses the latest provider; this host's
        // constant provider is passed along with it.
        jsCallDispatcher.init(jsModuleProvider, constantProvider);
    }

    public RNJsCallDispatcher getJsCallDispatcher() {
        return jsCallDispatcher;
    }

    public void putConstant(final String key, final String value) {
        LogUtil.d("RN_NOW","into putConstant");
        if(constantProvider != null){
            constantProvider.putConstant(key, value);
        }
    }


    @Override
    public void sendResult(long functionId, Object... obj) {
        if(jsCallDispatcher != null){
            jsCallDispatcher.sendResult(functionId,obj);
        }
    }

    public void release(){
        if(jsModuleProvider != null){
            // Skipped when setJsModuleProvider was never called.
            jsModuleProvider.destroyAll();
        }
        if(constantProvider != null){
            constantProvider.clear();
        }
    }
}
