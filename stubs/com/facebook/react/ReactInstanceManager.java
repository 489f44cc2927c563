// Stand-in for the app's modified React Native: the instance manager. There is no JS engine here;
// the manager keeps the lifecycle state, the packages and the bundle it was built with, and its
// React context holds the native modules those packages create. The modified build's renamed
// members keep the names the app calls (a, c, d, f, i).
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

  private final Application application;
  private final String jsMainModule;
  private final String jsBundleFile;
  private final NativeModuleCallExceptionHandler exceptionHandler;
  private final List<ReactPackage> packages = new ArrayList<ReactPackage>();
  private LifecycleState state;
  private ReactApplicationContext context;
  private Activity currentActivity;
  private DefaultHardwareBackBtnHandler backHandler;

  ReactInstanceManager(Application application, String jsMainModule, String jsBundleFile,
      NativeModuleCallExceptionHandler exceptionHandler, LifecycleState state,
      List<ReactPackage> packages) {
    this.application = application;
    this.jsMainModule = jsMainModule;
    this.jsBundleFile = jsBundleFile;
    this.exceptionHandler = exceptionHandler;
    this.state = state;
    this.packages.addAll(packages);
  }

  public static ReactInstanceManagerBuilder builder() {
    return new ReactInstanceManagerBuilder();
  }

  public ReactContext getCurrentReactContext() {
    return context;
  }

  public String getJSMainModuleName() {
    return jsMainModule;
  }

  public String getJSBundleFile() {
    return jsBundleFile;
  }

  public LifecycleState getLifecycleState() {
    return state;
  }

  /** Adds packages (the modified build's addition); they serve the next context created. */
  public void a(List<ReactPackage> morePackages) {
    packages.addAll(morePackages);
  }

  /** Creates the React context in the background, unless one is already there. */
  public void c() {
    if (context == null) {
      createContext();
    }
  }

  /** Recreates the React context, as a reload does. */
  public void d() {
    destroyContext();
    createContext();
  }

  public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
    currentActivity = activity;
    backHandler = handler;
    state = LifecycleState.RESUMED;
  }

  /** Host pause. */
  public void a(Activity activity) {
    if (activity == currentActivity) {
      state = LifecycleState.BEFORE_RESUME;
    }
  }

  /** Host destroy. */
  public void c(Activity activity) {
    if (activity == currentActivity) {
      currentActivity = null;
      backHandler = null;
      state = LifecycleState.BEFORE_CREATE;
    }
  }

  /** Back pressed: with no JS to take it, the host's default back handling runs. */
  public void f() {
    if (backHandler != null) {
      backHandler.invokeDefaultOnBackPressed();
    }
  }

  public void onNewIntent(Intent intent) {
  }

  /** Destroys the instance. */
  public void i() {
    destroyContext();
    currentActivity = null;
    backHandler = null;
    state = LifecycleState.BEFORE_CREATE;
  }

  private void createContext() {
    ReactMarker.logMarker(ReactMarkerConstants.CREATE_REACT_CONTEXT_START, null, 0);
    ReactApplicationContext created = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      try {
        for (NativeModule module : reactPackage.createNativeModules(created)) {
          created.addNativeModule(module);
        }
      } catch (RuntimeException e) {
        if (exceptionHandler == null) {
          throw e;
        }
        exceptionHandler.handleException(e);
      }
    }
    context = created;
    ReactMarker.logMarker(ReactMarkerConstants.CREATE_REACT_CONTEXT_END, null, 0);
  }

  private void destroyContext() {
    if (context != null) {
      context.onHostDestroy();
      context = null;
    }
  }
}
