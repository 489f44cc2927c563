package com.tencent.webview.coreapi;

import android.app.Activity;

import java.util.Map;

/**
 * Opens the native UI a page asks for by action type.
 */
public interface IWebViewUICreater {
    void createUI(int type, Activity activity, Map<String, String> params);
}
