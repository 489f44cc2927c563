/*
 * Application class that sets up the app process. attachBaseContext installs multidex first, since
 * the framework calls it before onCreate. onCreate then initializes the shared AppRuntime, forces
 * the system web view, sets app-wide config values, gives the application context to the channel
 * manager, and finally starts crash reporting.
 */
package com.tencent.nowgreenhand;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.component.utils.AppConfig;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.mainpage.channel.ChannelMgr;
import com.tencent.smtt.sdk.QbSdk;

public class NowGreenHandApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppRuntime.init(this, R.xml.appruntime, 2000);

        //强制使用系统WebView
        QbSdk.forceSysWebView();

        //设置微信appid
        AppConfig.setWxAppId("YOUR_WX_APP_ID");

        //设置userAccount
        AppConfig.setUserAccount("com.tencent.nowgreenhand:plugin");

        ChannelMgr.getInstance().setContext(getApplicationContext());

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Logs the bundle's long entry under key QQ, or 0 when the key is absent; a null bundle throws
     * NullPointerException.
     */
    public void preOnCreate(Bundle bundle) {
        Log.i("appcreate", "" + bundle.getLong("QQ", 0));
    }
}
