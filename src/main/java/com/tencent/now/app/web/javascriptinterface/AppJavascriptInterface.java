/*
 * Serves the "app" JS module. It lets a page check whether a package is installed, launch that
 * package, fetch preloaded home data, open the service chat page, and report that the page has
 * finished. Replies go through JSCallDispatcher to the callback name taken from the request map.
 * The page-finished signal goes to a single listener that the host sets through
 * setPageFinishListener; nothing happens if no listener is set.
 */
package com.tencent.now.app.web.javascriptinterface;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.msg.activity.ChatActivity;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.logic.HomeDataManager;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.app.web.webframework.jsmodule.BaseJSModule;
import com.tencent.now.app.web.webframework.jsmodule.NewJavascriptInterface;

import java.util.List;
import java.util.Map;

public class AppJavascriptInterface extends BaseJSModule {
    public AppJavascriptInterface(BaseWebManager webManager) {
        super(webManager);
    }

    @NewJavascriptInterface
    public void isAppInstalled(Map<String, String> bodyMap) {
        final String packageName = bodyMap.get("identifier");
        final String callback = bodyMap.get("callback");
        // An empty identifier returns before any reply, so the page's callback is never invoked.
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.e("AppJavascriptInterface", "packageName is Null");
            return;
        }
        // The installed-package scan runs on a background thread, and the reply is sent from that
        // thread once the scan ends.
        ThreadCenter.postBackgroundTask(new Runnable() {

            public void run() {
                // Flag 0 requests basic package info only. The list is then scanned for an exact
                // package-name match.
                List<PackageInfo> packageInfoList = AppRuntime.getContext().getPackageManager().getInstalledPackages(0);
                if (packageInfoList != null) {
                    for (PackageInfo packageInfo : packageInfoList) {
                        if (packageName.equals(packageInfo.packageName)) {
                            // The first match replies installed=1 with its version name and
                            // returns. The installed=0 reply below is therefore sent only when no
                            // package matched.
                            new JSCallDispatcher(mWebManager)
                                    .setCallbackUrl(callback)
                                    .setCode(0)
                                    .setOldFunc(true)
                                    .addParam("installed", 1)
                                    .addParam("version", packageInfo.versionName)
                                    .send();
                            return;
                        }
                    }
                    new JSCallDispatcher(mWebManager)
                            .setCallbackUrl(callback)
                            .setCode(0)
                            .setOldFunc(true)
                            .addParam("installed", 0)
                            .send();
                } else {
                    // A null list only logs, so the page's callback never fires.
                    LogUtil.e("AppJavascriptInterface", "packageInfoList is Null");
                }
            }

        });
    }

    @NewJavascriptInterface
    public void launchApp(Map<String, String> bodyMap) {
        final String identifier = bodyMap.get("identifier");
        //noinspection UnusedDeclaration
        String callback = bodyMap.get("callback");
        if (TextUtils.isEmpty(identifier)) {
            LogUtil.e("AppJavascriptInterface", "packageName is Null");
        } else {
            // Any exception from resolving or starting the launch intent is logged and swallowed.
            // This method sends no reply in any case.
            try {
                Intent intent = AppRuntime.getContext().getPackageManager().getLaunchIntentForPackage(identifier);
                AppRuntime.getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtil.e("AppJavascriptInterface", e.toString());
            }
        }
    }

    @Override
    public String getName() {
        return "app";
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    /**
     * 回调方法
     */
    private PageFinishListener pageFinishListener;

    @NewJavascriptInterface
    public void sendMessage(Map<String, String> bodyMap) {
        String identifier = bodyMap.get("messageID");
        // Only the messageID "pageFinished" is handled; any other ID is ignored.
        if ("pageFinished".equals(identifier)) {
            if (pageFinishListener != null) {
                pageFinishListener.onPageFinished();
            }
        }
    }

    public interface PageFinishListener {
        void onPageFinished();
    }

    /**
     * Replaces any earlier listener. Passing null stops the page-finished signal from reaching
     * anyone.
     */
    public void setPageFinishListener(PageFinishListener pageFinishListener) {
        this.pageFinishListener = pageFinishListener;
    }

    @NewJavascriptInterface
    public void getPreCgi(Map<String, String> bodyMap) {
        String callback = bodyMap.get("callback");
        @SuppressWarnings("UnusedDeclaration")
        String preCGIName = bodyMap.get("index");

        HomeDataManager tHomeDataManager = AppRuntime.getRuntime(HomeDataManager.class);
        // A reply is sent only when the preload data is non-empty, so an empty cache leaves the
        // page's callback unanswered.
        if (!TextUtils.isEmpty(tHomeDataManager.getPreloadData())) {
            new JSCallDispatcher(mWebManager)
                    .setCallbackUrl(callback)
                    .setCode(0)
                    .setOldFunc(false)
                    .addParam("data", tHomeDataManager.getPreloadData())
                    .send();
        } else {
            LogUtil.e("AppJavascriptInterface", "getPreCgi data=null");
        }

        LogUtil.i("LiteNearbyPager", "getPreCgi");
    }

    @NewJavascriptInterface
    public void openServiceC2C(Map<String, String> bodyMap) {
        String callback = bodyMap.get("callback");

        // The chat page is opened before the reply, and the reply always carries code 0 without
        // checking how the opening went.
        ChatActivity.openServiceChatPage(AppRuntime.getContext());
        new JSCallDispatcher(mWebManager)
                .setCallbackUrl(callback)
                .setCode(0)
                .setOldFunc(false)
                .send();

        LogUtil.i("openServiceC2C", "ok");
    }
}
