/*
 * Collects startup tasks for the current process and runs them on demand. addTask keeps a task
 * only when no process names are given, or when one of them equals the running process name,
 * ignoring case. runStartTasks and runLateTasks each run their list once with the application
 * context and then empty it.
 */
package com.tencent.now.framework.launcher;

import android.content.Context;

import com.tencent.component.utils.Utils;
import com.tencent.now.app.AppRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行启动时任务
 */
public class Launcher {
    private List<Task> startTasks = new ArrayList<Task>();

    private List<Task> delayedTasks = new ArrayList<Task>();

    private List<Task> idleTasks = new ArrayList<Task>();

    private List<Task> lateTasks = new ArrayList<Task>();

    private List<Task> backgroundTasks = new ArrayList<Task>();

    private List<Task> exitTasks = new ArrayList<Task>();

    /**
     * 添加启动任务
     *
     * @param task
     * @param processNames
     *            要在哪些进程中执行，不传则在各个进程中都执行
     */
    public void addTask(Task task, String... processNames) {
        // No names means the task is kept in every process.
        if (processNames.length == 0) {
            startTasks.add(task);
            return;
        }
        for (String name : processNames) {
            // Names are checked in order, so a null after a matching name is never reached: for
            // names ("main", null) in process "main", the task is added without an exception.
            if (name == null) {
                throw new RuntimeException("进程任务不可以有null的进程名");
            } else if (name.toLowerCase().equals(Utils.Process.getProcessName(AppRuntime.getContext()).toLowerCase())) {
                startTasks.add(task);
                return;
            }
        }
    }

    public void addTaskForProcesses(Task task, String... processNames) {
        addTask(task, processNames);
    }

    /**
     * 执行启动任务
     */
    public void runStartTasks() {
        for (Task task : startTasks) {
            task.execute(AppRuntime.getContext());
        }
        // Cleared after running, so a second call runs nothing unless tasks were added again.
        startTasks.clear();
    }

    /**
     * 执行延迟任务
     */
    public void runLateTasks() {
        for (Task task : lateTasks) {
            task.execute(AppRuntime.getContext());
        }
        lateTasks.clear();
    }

    public interface Task {
        public void execute(Context context);
    }
}
