// Stand-in for React Native's ViewManager, the base of native view types a package exports.
package com.facebook.react.uimanager;

public abstract class ViewManager {
  public abstract String getName();
}
