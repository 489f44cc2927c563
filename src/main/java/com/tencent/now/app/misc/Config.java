/*
 * Sets the global debug switches from a release flag and from switches stored under fixed keys,
 * then keeps the flag so isRelease can report it later. initDebugSwitches must run first: until
 * then isRelease returns true.
 */
package com.tencent.now.app.misc;

import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.DebugSwitch;
import com.tencent.hy.common.store.StoreMgr;

/**
 * 应用调试开关
 */
public class Config
{
    private static boolean release = true;

    /**
     * 读取所有调试开关
     */
    public static void initDebugSwitches(boolean release)
    {
        // Debug and developer mode are both the inverse of release, so passing true turns both
        // off.
        DebugSwitch.isDebug = !release;
        DebugSwitch.debugMode = !release;// 开发者模式
        DebugSwitch.configDebug = AppConfig.isSandboxEnabled();
        // Each stored switch defaults to false when its key has never been written, so a fresh
        // install starts with every developer option off.
        DebugSwitch.webProxy = StoreMgr.getBoolean("DEV_WEB_PROXY", false);// 开启webview代理
        DebugSwitch.showDevInfo = StoreMgr.getBoolean("DEV_SHOW_INFO", false);// 开发者信息面板
        DebugSwitch.forbiddenOffline = StoreMgr.getBoolean("forbiddenOffline", false);// 禁止离线包
        DebugSwitch.webForceHttp = StoreMgr.getBoolean("DEV_WEB_FORCE_HTTP", false);// 使用HTTP
        DebugSwitch.paySandbox = StoreMgr.getBoolean("PAY_SANDBOX_SETTING", false);// 支付沙箱环境
        Config.release = release;
    }


    public static boolean isRelease()
    {
        return release;
    }
}
