/*
 * Wraps a page's IWebParentProxy and caches the activity and WebConfig it returns. Each getter
 * asks the wrapped proxy only when nothing is cached yet. release drops the cached activity and
 * the wrapped proxy. After that, the activity and fragment-manager getters return null and
 * closePage does nothing, while a WebConfig cached earlier is still returned.
 */
package com.tencent.now.app.web.webframework.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.support.v4.app.Fragment;

import com.tencent.now.app.web.webframework.WebConfig;

public class WebParentProxy {


  private Activity activity;
  private Fragment fragment;
  private IWebParentProxy parentProxy;
  private WebConfig webConfig;

  WebParentProxy(IWebParentProxy parentProxy) {
    this.parentProxy = parentProxy;
  }

  public Activity getActivity() {
    // A null result from the parent is not cached, so the next call asks the parent again.
    if (this.activity != null) {
      return activity;
    }
    if (parentProxy != null) {
      activity = parentProxy.getParentActivity();
      return activity;
    } else {
      return null;
    }
  }

  public FragmentManager getFragmentManager() {
    FragmentManager fragmentManager;
    // Not cached; each call asks the parent.
    if (parentProxy != null) {
      fragmentManager = parentProxy.getNormalFragmentManager();
    } else {
      fragmentManager = null;
    }
    return fragmentManager;
  }

  WebConfig getWebConfig() {
    // Same caching as getActivity: a null config from the parent is fetched again on the next
    // call.
    if (webConfig != null) {
      return webConfig;
    } else {
      if (parentProxy != null) {
        webConfig = parentProxy.createWebConfig();
      }
      return webConfig;
    }
  }

  public void closePage() {
    if (parentProxy != null) {
      parentProxy.closeCurrentPage();
    }
  }

  public void release() {
    activity = null;
    parentProxy = null;
    fragment = null;
  }

}
