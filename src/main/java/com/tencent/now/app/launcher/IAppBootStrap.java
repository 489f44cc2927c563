/*
 * Contract for startup setup: a single call, boot, with no arguments and no result.
 */
package com.tencent.now.app.launcher;

/**
 * 启动引导：由Kernel反射创建，在boot里向Launcher添加启动任务
 */
public interface IAppBootStrap
{
	void boot();
}
