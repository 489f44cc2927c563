package com.tencent.startup;

/**
 * 启动页管理
 */
public class SplashMgr {

}
