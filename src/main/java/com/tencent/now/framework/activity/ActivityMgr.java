/*
 * Facade over ActivityLifeCycleMonitor. The constructor creates the monitor and registers it for
 * lifecycle callbacks, and every query or finish method forwards to it. The context must be an
 * Application, because registerCallbacks casts it.
 */
package com.tencent.now.framework.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ActivityMgr {

    /**
     * Log tag shared with the monitor's lifecycle logging.
     */
    public static final String ACTIVITY_LIFE = "ActivityLife";
    private Context context;
    private ActivityLifeCycleMonitor activityMonitor;

    public ActivityMgr(Context context) {
        this.context = context;
        activityMonitor = new ActivityLifeCycleMonitor(context);
        // Registration happens in the constructor, so activities created before this object exists
        // are never tracked.
        registerCallbacks(activityMonitor);
    }

    /**
     * 注册activity生命周期回调
     */
    public void registerCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        ((Application) context).registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 获取当前栈顶Activity
     */
    public  Activity getTopAliveActivity() {
        return activityMonitor.getTopAliveActivity();
    }

    public  Activity getTopForegroundActivity() {
        return activityMonitor.getTopForegroundActivity();
    }

    public  List<Activity> getAliveActivities() {
        return activityMonitor.getAliveActivities();
    }

    public  void finishAllActivities() {
        activityMonitor.finishAllActivities();
    }

    public  void finishAll() {
        finishAllActivities();
    }

    /**
     * Both getTopActivity and getCurrentActivity return the top of the alive stack, not the
     * foreground one, so the result can be an activity that is already stopped.
     */
    public  Activity getTopActivity() {
        return getTopAliveActivity();
    }

    public  Activity getCurrentActivity() {
        return getTopAliveActivity();
    }

    public  List<Activity> getActivityList() {
        return getAliveActivities();
    }
}
