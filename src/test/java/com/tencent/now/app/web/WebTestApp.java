package com.tencent.now.app.web;

import android.content.ComponentName;

import com.tencent.base.util.ProcessUtils;
import com.tencent.lcs.service.CoreService;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.nowgreenhand.NowGreenHandApplication;
import com.tencent.webview.coreapi.WebViewCoreApi;
import com.tencent.wns.backend.LoopbackHttp;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android starts it for a page the main page opens: in the :plugin process, with the
 * :LCS process's CoreService reachable through bindService. Only Android's part is played here,
 * and the steps of the launcher the web layer needs.
 */
public class WebTestApp extends NowGreenHandApplication {

    @Override
    public void onCreate() {
        ProcessUtils.setProcessName(getPackageName() + ":plugin");
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CoreService.class),
                Robolectric.buildService(CoreService.class).create().get().onBind(null));
        super.onCreate();
        // The launcher's BizInitTask does this at start; the launcher is not in the build yet.
        NetworkUtil.init(this);
        // ... and its WebviewInitTask hands the app's JS modules and UI to the web core.
        WebViewCoreApi.init(WebInterfaceProxy.jsInterfaceBuilder, WebInterfaceProxy.uiCreater);
        // The world's HTTP servers (offline packages, CGI) are up, and the app is pointed at them.
        LoopbackHttp.get();
    }
}
