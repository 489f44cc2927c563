/*
 * Web-module helper contract: it provides an IJsSender, attaches to a container with a has-title
 * flag, and accepts a WebUiController and an IHelperProxy override.
 */
package com.tencent.now.app.web.webframework.helper;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tencent.now.app.web.webframework.adapter.WebUiController;
import com.tencent.now.app.web.webframework.calljs.IJsSender;

/**
 * Web module 支持的 helper
 *
 */
public interface IHelper {
    IJsSender getJsSender();

    void attachContainer(@NonNull ViewGroup viewGroup, boolean hasTitle);

    void setUiController(WebUiController controller);

    void setProxy(IHelperProxy proxy);
}
