/*
 * Holds the React Native objects behind one ReactNativeAdapter page, together with the
 * IReactNativeHelper that supplies its settings. The constructor installs a
 * DefaultReactNativeHelper for the url, and setProxy may replace it. Packages, launch options,
 * initial props and module name are read from that source each time they are asked for.
 * attachContainer must give the container before getRootView or attachRootView runs.
 * bindReactInstance sets the manager and host and builds the JS sender, so getReactHost,
 * applyProps and getJsSender depend on it having run.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.web.webframework.calljs.IJsSender;
import com.tencent.now.app.web.webframework.calljs.JsCallBean;
import com.tencent.now.app.web.webframework.calljs.ReactJsSender;
import com.tencent.now.app.web.webframework.helper.DefaultReactNativeHelper;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.helper.IHelperProxy;
import com.tencent.now.app.web.webframework.helper.IReactNativeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReactNativeHelper implements DefaultHardwareBackBtnHandler, IHelper {

  private ReactInstanceManager reactInstanceManager;
  private NowReactNativeHost reactHost;
  private ViewGroup container;
  private ReactJsSender jsSender;
  private ReactRootView rootView;
  /**
   * Set by bindReactInstance and read only when the root view is first created, so binding after
   * creation leaves the background unchanged.
   */
  private boolean transparent = false;

  private IReactNativeHelper reactNativeHelper;

  ReactNativeHelper(String url) {
    // The field is always null during construction, so the default helper is always installed
    // here.
    if (reactNativeHelper == null) {
      reactNativeHelper = new DefaultReactNativeHelper(url);
    }
  }

  /**
   * The UI controller is not kept.
   */
  @Override
  public void setUiController(WebUiController uiController) {

  }

  @Override
  public void attachContainer(@NonNull ViewGroup container, boolean transparent) {
    // The transparent argument is ignored; the background comes from the flag given to
    // bindReactInstance.
    this.container = container;
  }

  void bindReactInstance(ReactInstanceManager reactInstanceManager, NowReactNativeHost reactNativeHost, boolean transparent) {
    LogUtil.info("RN_NOW", "into bindReactInstance");
    this.transparent = transparent;
    // Only the first bind stores a host; later binds keep it but replace the manager, pass
    // packages again and rebuild the JS sender.
    if (reactHost == null) {
      LogUtil.info("RN_NOW", "bindReactInstance: set host");
      this.reactHost = reactNativeHost;
      reactHost.release();
    }

    LogUtil.info("RN_NOW", "bindReactInstance: set manager");
    this.reactInstanceManager = reactInstanceManager;
    reactInstanceManager.a(getPackages());
    // Runs after the manager and host are set, because the sender is built from both.
    createJsSender();
  }


  @Override
  public void setProxy(IHelperProxy proxy) {
    // Only a different IReactNativeHelper replaces the current source; null and other proxy types
    // leave the default in place.
    if (proxy != null && proxy instanceof IReactNativeHelper && reactNativeHelper != proxy) {
      reactNativeHelper = (IReactNativeHelper) proxy;
    }
  }

  @Override
  public IJsSender getJsSender() {
    return jsSender;
  }

  ReactRootView getRootView() {
    if (rootView == null) {
      // Uses the container's context, so attachContainer must have run. A transparent flag gives
      // alpha 0; otherwise the background is opaque white.
      rootView = new ReactRootView(container.getContext());
      ColorDrawable colorDrawable = transparent ? new ColorDrawable(Color.argb(0, 0, 0, 0)) : new ColorDrawable(Color.argb(255, 255, 255, 255));
      rootView.setBackground(colorDrawable);
    }
    return rootView;
  }

  void attachRootView() {
    if (rootView == null) {
      getRootView();
    }

    LogUtil.info("RN_NOW", "add react root view");
    // The root view fills the container in both dimensions.
    rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    container.addView(rootView);
  }


  void createJsSender() {
    jsSender = new ReactJsSender(reactInstanceManager, reactHost);
  }


  ReactInstanceManager getReactInstanceManager() {
    return reactInstanceManager;
  }

  final NowReactNativeHost getReactHost() {
    return reactHost;
  }




  private List<ReactPackage> getPackages() {
    List<ReactPackage> packageList = reactNativeHelper.getPackages();

    // A null list from the source becomes an empty list, so the manager is never given null.
    return packageList != null ? packageList : new ArrayList<ReactPackage>();
  }

  Bundle getLaunchOptions() {
    return reactNativeHelper.getLaunchOptions();
  }

  HashMap<String, String> getInitProps() {
    return reactNativeHelper.getInitialProps();
  }

  String getComponentName() {
    return reactNativeHelper.getModuleName();
  }


  /**
   * Default back presses from the React host take no action here.
   */
  @Override public final void invokeDefaultOnBackPressed() {

  }

  void applyProps(HashMap<String, String> initProps) {
    // A null map changes nothing; otherwise each entry becomes a host constant, which needs a
    // bound host.
    if (initProps != null) {
      for (Map.Entry<String, String> entry : initProps.entrySet()) {
        reactHost.putConstant(entry.getKey(), entry.getValue());
      }
    }
  }



  void notifyVisibility(int visibility, String key) {
    // Builds a type 0 call with callbackUrl set to the key and params {"state": visibility}. For
    // example, visibility 8 with key "visibilitychange" sends state 8. An empty key, or no JS
    // sender yet, sends nothing.
    if (!TextUtils.isEmpty(key)) {
      HashMap<String, Object> paramsMap = new HashMap<>();
      paramsMap.put("state", visibility);
      JsCallBean jsCallBean = new JsCallBean();
      jsCallBean.callbackUrl = key;
      jsCallBean.callback = null;
      jsCallBean.params = paramsMap;
      jsCallBean.type = 0;
      jsCallBean.timestamp = System.currentTimeMillis();
      if (jsSender != null) {
        jsSender.send(jsCallBean);
      }
    }
  }
}
