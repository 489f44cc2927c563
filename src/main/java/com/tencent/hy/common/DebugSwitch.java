package com.tencent.hy.common;

/**
 * 调试开关。All switches are off until something sets them: Config.initDebugSwitches loads the
 * stored developer settings at start, and the developer settings page changes them at run time.
 */
public class DebugSwitch {

    // 调试版本
    public static boolean isDebug = false;

    // AppConfig 中的调试配置
    public static boolean configDebug = false;

    // 开发者模式，设置页显示开发者入口
    public static boolean debugMode = false;

    // 开启webview代理
    public static boolean webProxy = false;

    // 开发者信息面板
    public static boolean showDevInfo = false;

    // 禁止离线包
    public static boolean forbiddenOffline = false;

    // 调试时强制使用HTTP
    public static boolean webForceHttp = false;

    // 支付沙箱环境（开发者设置）
    public static boolean paySandbox = false;

    // 当前 web 页面是否使用支付沙箱，由打开页面的 intent 带入
    public static boolean isPaySandbox = false;

    // 测试环境（支付、h5 cgi）
    public static boolean isTestEnv = false;

    // wns 测试环境，重启后生效
    public static boolean wnsTestEnv = false;

    // 只使用 web 加载页面
    public static boolean useWebOnly = false;

    // 编译期开发选项，只在启动日志中打印
    public static boolean devTool = false;
    public static boolean devPaySandbox = false;
    public static boolean devTestEnvironment = false;
    public static boolean devDetailErrorInfo = false;
}
