/*
 * Proxy supplying a React Native page's packages, launch-options bundle, module name and initial
 * string props.
 */
package com.tencent.now.app.web.webframework.helper;

import android.os.Bundle;

import com.facebook.react.ReactPackage;

import java.util.HashMap;
import java.util.List;

/**
 *  web 模块的 helper 可以被通过 {@link IHelper#setProxy(IHelperProxy)} 方法覆盖
 *
 */
public interface IReactNativeHelper extends IHelperProxy {

    List<ReactPackage> getPackages();

    Bundle getLaunchOptions();

    String getModuleName();

    /**
     *  react 端接收的初始化数据
     */
    HashMap<String, String> getInitialProps();
}
