// Stand-in for the app's modified React Native: the instance manager's builder, with the renamed
// setters the app calls (c: JS main module, a: developer support, b: JS bundle file).
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {

  private Application application;
  private String jsMainModule;
  private String jsBundleFile;
  private boolean devSupport;
  private NativeModuleCallExceptionHandler exceptionHandler;
  private LifecycleState initialState = LifecycleState.BEFORE_CREATE;
  private final List<ReactPackage> packages = new ArrayList<ReactPackage>();

  ReactInstanceManagerBuilder() {
  }

  public ReactInstanceManagerBuilder setApplication(Application application) {
    this.application = application;
    return this;
  }

  /** JS main module name. */
  public ReactInstanceManagerBuilder c(String jsMainModule) {
    this.jsMainModule = jsMainModule;
    return this;
  }

  /** Developer support on or off. */
  public ReactInstanceManagerBuilder a(boolean useDeveloperSupport) {
    // In this stub the flag only relaxes the check in build, while React Native also sets up
    // developer support from it.
    this.devSupport = useDeveloperSupport;
    return this;
  }

  /** JS bundle file on disk. */
  public ReactInstanceManagerBuilder b(String jsBundleFile) {
    this.jsBundleFile = jsBundleFile;
    return this;
  }

  /**
   * This stub ignores the provider and returns at once, unlike React Native, which keeps it for
   * building the UI manager.
   */
  public ReactInstanceManagerBuilder setUIImplementationProvider(UIImplementationProvider provider) {
    return this;
  }

  public ReactInstanceManagerBuilder setNativeModuleCallExceptionHandler(
      NativeModuleCallExceptionHandler handler) {
    this.exceptionHandler = handler;
    return this;
  }

  public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
    this.initialState = state;
    return this;
  }

  public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
    packages.add(reactPackage);
    return this;
  }

  public ReactInstanceManager build() {
    if (application == null) {
      throw new IllegalStateException("Application property has not been set with this builder");
    }
    if (jsBundleFile == null && jsMainModule == null && !devSupport) {
      throw new IllegalStateException("JS main module name and JS bundle file are both missing");
    }
    return new ReactInstanceManager(application, jsMainModule, jsBundleFile, exceptionHandler,
        initialState, packages);
  }
}
