// Stand-in for the app's modified React Native: the root view a React application is started in.
// With no JS engine it keeps the manager, the application name and the launch options it was
// started with, and makes sure the manager has a React context, as the real view does.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

  private ReactInstanceManager reactInstanceManager;
  private String jsModuleName;
  private Bundle appProperties;

  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager manager, String moduleName,
      Bundle initialProperties) {
    if (reactInstanceManager != null) {
      throw new IllegalStateException("This root view has already been attached to a catalyst instance manager");
    }
    reactInstanceManager = manager;
    jsModuleName = moduleName;
    appProperties = initialProperties;
    manager.c();
  }

  /** Unmounts the React application. */
  public void a() {
    reactInstanceManager = null;
    jsModuleName = null;
    appProperties = null;
    removeAllViews();
  }

  public String getJSModuleName() {
    return jsModuleName;
  }

  public Bundle getAppProperties() {
    return appProperties;
  }
}
