/*
 * Posts one Runnable that sets up the web view core. It passes in the JS interface builder and UI
 * creator from WebInterfaceProxy, then broadcasts a preload request. Finally it registers a
 * handler for the "DEV_WEB_PROXY" cross-process event.
 */
package com.tencent.nowgreenhand.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.WebInterfaceProxy;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.webview.coreapi.WebViewCoreApi;

public class WebviewInitTask implements Launcher.Task {

    @Override
    public void execute(final Context context) {
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                // The core API gets its builders before the preload broadcast goes out.
                WebViewCoreApi.init(WebInterfaceProxy.jsInterfaceBuilder, WebInterfaceProxy.uiCreater);

                Intent intentToWeb = new Intent();
                // A broadcast with only the "web.process.preload" action set. It reaches any
                // receiver that listens for this action.
                intentToWeb.setAction("web.process.preload");
                context.sendBroadcast(intentToWeb);

                AppRuntime.getComponent(MultiProcessEvent.class).register("DEV_WEB_PROXY", new OnEvent() {
                    @Override
                    public void onEvent(String eventStr, Bundle param) {
                    }
                });
            }
        });
    }
}
