/*
 * Hands React Native two native modules, ReactJsBridgeModule and ShortVideo, and no view managers.
 * Both modules receive the one dispatcher given to the constructor, so their callbacks and
 * constant lookups go through the same RNJsCallDispatcher.
 */
package com.tencent.now.app.rnbridge.nowreact;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tencent.now.app.rnbridge.ShortVideo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 充当着js与Native的桥梁
 * 将本模块内的所有Module都暴露给js层
 */
public class NowReactPackage implements ReactPackage {

    private RNJsCallDispatcher jsCallDispatcher;

    public NowReactPackage(RNJsCallDispatcher callDispatcher){
        jsCallDispatcher = callDispatcher;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fresh list with new module instances is built on every call, one set per React
        // context.
        List<NativeModule> list = new ArrayList<>();
        list.add(new ReactJsBridgeModule(reactContext, jsCallDispatcher));
        list.add(new ShortVideo(reactContext,jsCallDispatcher));
        return list;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
