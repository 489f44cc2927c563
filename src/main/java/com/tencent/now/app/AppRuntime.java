/*
 * Exposes the app's single Kernel through static methods, so any code can reach the login manager,
 * LCS client, handlers, launcher, activity manager, cookie provider and registered runtime
 * components without holding a reference. init must run before every other method, because each
 * one dereferences the static kernel, which stays null until then. Several pairs of methods are
 * aliases: getRuntime and getComponent, getLoginManager and getLoginMgr, and getAccountInfo and
 * getAccount each return the same thing.
 */
package com.tencent.now.app;

import android.content.Context;

import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.interfaces.account.AccountInfo;
import com.tencent.lcs.client.LcsClient;
import com.tencent.now.app.common.cookie.CookieProvider;
import com.tencent.now.framework.activity.ActivityMgr;
import com.tencent.now.framework.callproto.TCallHandler;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.login.LoginManager;
import com.tencent.now.framework.pseudoproto.TNowHandler;

/**
 * 静态方法类，创建和销毁Runtime，提供App中常用对象
 */
public class AppRuntime
{
    /**
     * Set only by init; a second call to init replaces it with a fresh Kernel.
     */
    static Kernel kernel;

    static boolean runtimeReady = false;
    /**
     * Returned by isAccountReady; it starts false and nothing in this class changes it.
     */
    static boolean accountReady = false;

    AppRuntime()
    {
        // nothing to do here
    }

    public static void init(Context context, int xmlId, int serverId)
    {
        kernel = new Kernel();
        kernel.init(context, xmlId, serverId);
    }

    public static boolean isAccountReady()
    {
        return accountReady;
    }

    /**
     * Call after login: this creates the account-bound components listed by the xml parser and
     * runs the launcher's late tasks.
     */
    public static void createAccountRuntimes()
    {
        kernel.createAccountRuntimes();
    }

    public static void destroy()
    {
        kernel.destroy();
    }

    public static LcsClient getLcsClient()
    {
        return kernel.getLcsClient();
    }

    public static Context getContext()
    {
        return kernel.getContext();
    }

    public static <T extends RuntimeComponent> T getRuntime(Class<? extends T> clazz)
    {
        return kernel.getRuntime(clazz);
    }

    public static <T extends RuntimeComponent> T getComponent(Class<? extends T> clazz)
    {
        return kernel.getRuntime(clazz);
    }

    public static LoginManager getLoginManager()
    {
        return kernel.getLoginManager();
    }

    public static LoginManager getLoginMgr()
    {
        return kernel.getLoginManager();
    }

    public static TNowHandler getNowHandler()
    {
        return kernel.getNowHandler();
    }

    public static TCallHandler getCallHandler()
    {
        return kernel.getCallHandler();
    }

    /**
     * Reads the account proxy from the LCS client on each call rather than caching it.
     */
    public static AccountInfo getAccountInfo()
    {
        return kernel.getLcsClient().getAccountProxy();
    }

    public static AccountInfo getAccount()
    {
        return kernel.getLcsClient().getAccountProxy();
    }

    public static Launcher getLauncher()
    {
        return kernel.getLauncher();
    }

    public static ActivityMgr getActivityMgr()
    {
        return kernel.getActivityMgr();
    }

    public static CookieProvider getCookieProvider()
    {
        return kernel.getCookieProvider();
    }
}
