/*
 * Runs a React Native app in place of a WebView page, so the page framework's lifecycle calls
 * drive a React root view instead. createHelper makes one ReactNativeHelper. After WebManager
 * binds that helper to a react instance manager and host, registerJsModules pushes the JS module
 * provider and initial props into the host. attachActivity then adds the root view to the
 * container and configures the offline package for the component, and shouldLoadUrl starts the
 * React application named by config.name. Later lifecycle, intent, visibility and back-key calls
 * go to the instance manager or helper while they are non-null, and release drops all three.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.rnbridge.nowreact.NowReactNativeHost;
import com.tencent.now.app.rnbridge.nowreact.RNConfig;
import com.tencent.now.app.web.webframework.helper.IHelper;
import com.tencent.now.app.web.webframework.jsmodule.JsModuleProvider;
import com.tencent.offline.OfflineWebGlobal;
import com.tencent.offline.component.dowload.IBidDownLoadListener;

public class ReactNativeAdapter extends BaseWebAdapter {

  /**
   * Copied from the helper in attachActivity and again in shouldLoadUrl. Every forwarding method
   * below does nothing while it is null, and release sets it back to null.
   */
  private ReactInstanceManager reactInstanceManager;
  /**
   * Created by the first createHelper call and reused by later ones. release nulls it, so a later
   * createHelper call would build a fresh helper.
   */
  private ReactNativeHelper reactNativeHelper;
  private NowReactNativeHost nowReactHost;
  /**
   * config.name is the component that loadApp starts; a null config or name makes shouldLoadUrl
   * return false.
   */
  private RNConfig config;
  /**
   * Set only by loadApp. attachActivity refuses to attach once it is set, so attachActivity must
   * run before shouldLoadUrl.
   */
  private ReactRootView rootView;

  ReactNativeAdapter(RNConfig config) {
    this.config = config;
  }

  public RNConfig getConfig() {
    return config;
  }

  /**
   * The url is used only on the first call; later calls return the existing helper whatever url
   * they pass.
   */
  @Override
  public IHelper createHelper(String url) {
    if (reactNativeHelper == null) {
      reactNativeHelper = new ReactNativeHelper(url);
    }
    return reactNativeHelper;
  }

  @Override
  public void registerJsModules(JsModuleProvider provider) {

    // The host comes from the helper's bindReactInstance, so WebManager.updateContent must have
    // bound the helper before this runs, or getReactHost returns null.
    if (reactNativeHelper == null) {
      LogUtil.e("ReactNativeAdapter", "ReactNativeHelper is can not null");
    } else {
      nowReactHost = reactNativeHelper.getReactHost();
      nowReactHost.setJsModuleProvider(provider);
      // Each initial prop becomes one host constant through applyProps.
      reactNativeHelper.applyProps(reactNativeHelper.getInitProps());
    }
  }

  @Override
  public void attachActivity(Activity activity) {
    super.attachActivity(activity);

    // Attaches only when no root view exists yet and createHelper has run; in any other case it
    // only logs.
    if (rootView == null && reactNativeHelper != null) {

      reactInstanceManager = reactNativeHelper.getReactInstanceManager();

      reactNativeHelper.attachRootView();

      // Nothing is configured when the helper's module name is null or empty.
      downloadOfflinePackage(reactNativeHelper.getComponentName());
    } else {
      LogUtil.e("ReactNativeAdapter", "Cannot loadApp while app is already running.");
    }
  }

  @Override
  public boolean shouldLoadUrl(String url) {
    LogUtil.info("RN_NOW", "into go");
    // The manager is read again here so that a binding made after attachActivity is picked up;
    // this assumes createHelper has already run.
    reactInstanceManager = reactNativeHelper.getReactInstanceManager();
    return loadApp();
  }

  /**
   * Returns true whenever a named config exists, even if the app is already running. For example,
   * a second shouldLoadUrl call with the same config returns true and does not restart the
   * application.
   */
  private boolean loadApp() {

    boolean ret = true;

    if (config != null && config.name != null) {

      if (rootView == null) {

        LogUtil.info("RN_NOW", "into loadApp");

        rootView = reactNativeHelper.getRootView();
        // Sets the inherited startTime just before the React application starts.
        startTime = System.currentTimeMillis();
        rootView.startReactApplication(reactInstanceManager, config.name, reactNativeHelper.getLaunchOptions());
      }
    } else {
      ret = false;
    }

    return ret;
  }

  private void downloadOfflinePackage(String componentName) {
    boolean needDownload = !TextUtils.isEmpty(componentName);
    if (needDownload) {
      // Uses the account uid, converted to a string, as the channel and the component name as the
      // bid, with no download listener.
      new OfflineWebGlobal.Builder(AppRuntime.getContext())
              .setChannel(String.valueOf(AppRuntime.getAccountInfo().getUid()))
              .setBid(componentName)
              .setListener((IBidDownLoadListener) null)
              .build();
    }
  }

  @Override public void onStart() {
    super.onStart();
    if (reactInstanceManager != null) {
      // The helper is passed as the back-button handler; its invokeDefaultOnBackPressed does
      // nothing.
      reactInstanceManager.onHostResume(activity, reactNativeHelper);
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (reactInstanceManager != null && activity != null) {
      // Anything thrown here is logged, so the rest of the pause handling is not interrupted.
      try {
        reactInstanceManager.a(activity);
      } catch (Throwable thr) {
        LogUtil.printStackTrace(thr);
      }
    }
  }

  @Override public void release() {
    // Teardown runs in order: root view first, then the activity-bound manager call, which is
    // skipped when no activity is attached, then the manager itself, and finally the helper
    // reference.
    super.release();

    if (rootView != null) {
      rootView.a();
      rootView = null;
    }
    if (reactInstanceManager != null && activity != null) {
      reactInstanceManager.c(activity);
    }
    if (reactInstanceManager != null) {
      reactInstanceManager.i();
      reactInstanceManager = null;
    }
    reactNativeHelper = null;
  }

  @Override
  public boolean onBackPressed() {
    // Both branches return false, so WebUiController.onBackPressed never counts the back key as
    // consumed for a React page.
    if (reactInstanceManager != null) {
      reactInstanceManager.f();
      return false;
    } else {
      return false;
    }
  }

  @Override
  public boolean handleIntent(Intent intent) {
    boolean ret = false;
    // Returns true only when a manager exists to receive the intent.
    if (reactInstanceManager != null) {
      reactInstanceManager.onNewIntent(intent);
      ret = true;
    }
    return ret;
  }

  @Override
  public View getView() {
    return rootView;
  }

  @Override public void onVisibilityChanged(int visibility) {
    if (reactNativeHelper != null) {
      // The visibility value reaches JS as the "state" parameter under the fixed key
      // "visibilitychange".
      reactNativeHelper.notifyVisibility(visibility, "visibilitychange");
    }
  }

  @Override
  public int getProgress() {
    // Always 1, whereas WebViewAdapter always reports 0.
    return 1;
  }

  @Override void onPageStarted(String url) {
    // Errors are logged rather than thrown, so WebUiController.handleLoadResult finishes normally
    // for React pages.
    try {
      if (reactInstanceManager != null) {
        reactInstanceManager.d();
      }
    } catch (Throwable error) {
      LogUtil.e("ReactNativeAdapter", "refreshPage except e is " + error);
    }
  }
}
