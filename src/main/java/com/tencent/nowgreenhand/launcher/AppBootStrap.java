/*
 * Registers the start-up tasks with the app launcher. CommonInitTask and WebviewInitTask are added
 * with addTask and no process list. Every other task is added with addTaskForProcesses and limited
 * to the named processes. For example, the offline-web, kickoff, notification, message and final
 * tasks are registered only for "plugin".
 */
package com.tencent.nowgreenhand.launcher;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.launcher.IAppBootStrap;
import com.tencent.now.app.launcher.NetworkMonitorTask;

public class AppBootStrap implements IAppBootStrap
{
    @Override
    public void boot() {
        AppRuntime.getLauncher().addTask(new CommonInitTask());
        AppRuntime.getLauncher().addTask(new WebviewInitTask());
        // BizInitTask is listed for "lcs" as well as "main", "web" and "plugin". It is the only
        // task here registered for that process by name.
        AppRuntime.getLauncher().addTaskForProcesses(new BizInitTask(), "main", "web", "lcs", "plugin");
        AppRuntime.getLauncher().addTaskForProcesses(new NetworkMonitorTask(), "main", "web", "plugin");
        AppRuntime.getLauncher().addTaskForProcesses(new ImageTask(), "main", "web", "plugin");
        AppRuntime.getLauncher().addTaskForProcesses(new OfflineWebInitTask(), "plugin");
        AppRuntime.getLauncher().addTaskForProcesses(new KickoffTask(), "plugin");
        AppRuntime.getLauncher().addTaskForProcesses(new NotificationTask(), "plugin");
        AppRuntime.getLauncher().addTaskForProcesses(new MsgTask(), "plugin");
        AppRuntime.getLauncher().addTaskForProcesses(new FinalTask(), "plugin");
    }
}
