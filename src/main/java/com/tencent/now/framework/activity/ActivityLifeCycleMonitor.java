/*
 * Tracks activities through application lifecycle callbacks in two stacks: one for those created
 * and not yet destroyed, one for those started and not yet stopped. When the started stack goes
 * from empty to one entry, notifyForegroundChanged sends a foreground flag through an LcsTask, and
 * when it empties it sends a background flag. The LCS client's background listener, set in the
 * constructor, posts ForegroundEvent or BackgroundEvent on EventCenter. A separate visibleCount
 * gates a one-time "client active" report with the polled start source and resets that tag when it
 * drops to zero. Destroy also reports, and on some Samsung devices it re-points an emergency
 * manager's context at the Application.
 */
package com.tencent.now.framework.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.event.BackgroundEvent;
import com.tencent.hy.common.event.ForegroundEvent;
import com.tencent.lcs.client.LcsTask;
import com.tencent.lcs.module.bgswitch.OnAppBackgroundListener;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.report.ReportTask;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Activity 生命周期监控
 */
public class ActivityLifeCycleMonitor implements Application.ActivityLifecycleCallbacks, OnAppBackgroundListener {

  /**
   * Activities between onStart and onStop, newest on top; the contains check on push keeps each
   * activity in it at most once.
   */
  private Stack<Activity> foregroundActivities = new Stack<>();
  /**
   * Activities between onCreate and onDestroy; getAliveActivities returns this stack itself, so
   * callers see later pushes and removals.
   */
  private Stack<Activity> aliveActivities = new Stack<>();
  /**
   * Started minus stopped callbacks; unlike the stacks it has no duplicate guard, and it is read
   * only through isAppVisible.
   */
  private int visibleCount = 0;

  private Context context;

  public ActivityLifeCycleMonitor(Context context) {
    this.context = context;
    // Registers this object as the LCS client's background listener, which is how
    // onAppBackgroundChanged gets called.
    AppRuntime.getLcsClient().setAppBackgroundListener(this);
  }

  public Activity getTopAliveActivity() {
    // Returns null when nothing is alive, otherwise the most recently created activity still
    // alive.
    return aliveActivities.isEmpty() ? null : aliveActivities.peek();
  }

  public Activity getTopForegroundActivity() {
    return foregroundActivities.isEmpty() ? null : foregroundActivities.peek();
  }

  public List<Activity> getAliveActivities() {
    return aliveActivities;
  }

  @Override
  public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "onCreate:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
    if (!aliveActivities.contains(activity)) {
      aliveActivities.push(activity);
    }

    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "now alive activies " + aliveActivities.size());
    new ReportTask().setTid("personal_live_liveroom_quality").setModule("android_activity").setAction("create").addString("obj1", activity.getClass().getSimpleName()).report();

    logActivityStacks();
  }

  @Override
  public void onActivityStarted(final Activity activity) {
    // Checked before visibleCount is incremented, so the report is scheduled only for the start
    // that takes the count from zero or below to one. The named login activity never triggers it.
    if (!isAppVisible() && !activity.getClass().getSimpleName().equalsIgnoreCase("HuaYangLoginActivity")) {
      ThreadCenter.postTask(new Runnable() {
        @Override
        public void run() {
          String startSrc = AppConfig.pollTag();
          // An empty or null polled tag means no start source was recorded, and no report is sent.
          if (!TextUtils.isEmpty(startSrc)) {
            ReportTask task = new ReportTask().setModule("client").setAction("active");
            task.addString("startsrc", startSrc).report();
            LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "[report] client active startsrc " + startSrc + " activity " + activity.getClass().getSimpleName());
          }
        }
      });
    }
    visibleCount++;
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "onStart:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
    if (!foregroundActivities.contains(activity)) {
      foregroundActivities.push(activity);
    }
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "now VISIBLE activies " + foregroundActivities.size());
    // 如果之前没有打开页面,说明前后台状态发生了变化
    if (foregroundActivities.size() == 1) {
      notifyForegroundChanged(true);
    }
    logActivityStacks();

  }

  @Override
  public void onActivityResumed(Activity activity) {
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "onResume:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
  }

  @Override
  public void onActivityPaused(Activity activity) {
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "onPause:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());

  }

  @Override
  public void onActivityStopped(Activity activity) {
    visibleCount--;
    // At zero or below no activity counts as visible, so the start-source tag is cleared before
    // the next first start polls it.
    if (visibleCount <= 0) {
      AppConfig.resetTag();
    }
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "onStop:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
    if (foregroundActivities.contains(activity)) {
      foregroundActivities.remove(activity);
    }
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "now VISIBLE activies " + foregroundActivities.size());
    // 页面全部退到后台,则认为程序退到后台
    if (foregroundActivities.isEmpty()) {
      notifyForegroundChanged(false);
    }

    logActivityStacks();
  }

  private boolean isAppVisible() {
    return visibleCount > 0 ? true : false;
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "onSaveInstanceState:" + activity.getClass().getName() + "hashCode=" + activity.hashCode());

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "onDestroy:" + activity.getClass().getName() + "hashCode=" + activity.hashCode());

    if (aliveActivities.contains(activity)) {
      aliveActivities.remove(activity);
    }

    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "now alive activies " + aliveActivities.size());

    logActivityStacks();
    new ReportTask().setTid("personal_live_liveroom_quality").setModule("android_activity").setAction("destroy").addString("obj1", activity.getClass().getSimpleName()).report();

    // Runs after the destroy report, so a reflection failure here cannot suppress it.
    fixSamsungEmergencyContext(activity);
  }

  /**
   * On Samsung devices, points the emergency manager's context at the
   * {@link android.app.Application} instead of the destroyed activity.
   */
  private void fixSamsungEmergencyContext(Activity activity) {
    // Limited to Samsung devices on API levels 19 through 24; on any other device this method does
    // nothing.
    if ("samsung".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT <= 24) {
      try {
        Class semEmergencyManagerClz = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");

        Field originField = semEmergencyManagerClz.getDeclaredField("mContext");
        originField.setAccessible(true);

        Field sInstanceField = semEmergencyManagerClz.getDeclaredField("sInstance");
        sInstanceField.setAccessible(true);

        // sInstance is a static field, hence the null receiver. Any missing class or field or
        // access failure lands in the catch and is only printed.
        Object sInstance = sInstanceField.get(null);

        originField.set(sInstance, activity.getApplication());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void finishAllActivities() {
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "finish all activity");

    // Skips activities already finishing. The stack itself shrinks only later, as each
    // onActivityDestroyed callback arrives.
    for (Activity activity : aliveActivities) {
      if (!activity.isFinishing()) {
        activity.finish();
      }
    }
  }

  /**
   * 通知APP前后台变化
   *
   * @param isForeground 是否在前台
   */
  void notifyForegroundChanged(boolean isForeground) {
    // The flag travels in a Bundle under KEY_IS_FOREGROUND, sent as an LcsTask with command 10.
    Bundle bundle = new Bundle();
    bundle.putBoolean("KEY_IS_FOREGROUND", isForeground);
    new LcsTask().setCmd(10).send(bundle);
  }

  /**
   * Stack iteration runs from the oldest entry to the newest, so each list is logged bottom to
   * top.
   */
  private void logActivityStacks() {
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "alive acts: ");
    Iterator iterator = aliveActivities.iterator();
    while (iterator.hasNext()) {
      LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "                 " + ((Activity) iterator.next()).getClass().getName());
    }
    LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "foreground acts: ");
    Iterator iterator2 = foregroundActivities.iterator();
    while (iterator2.hasNext()) {
      LogUtil.d(ActivityMgr.ACTIVITY_LIFE, "                 " + ((Activity) iterator2.next()).getClass().getName());
    }
  }

  @Override
  public void onAppBackgroundChanged(boolean isForeground) {
    if (isForeground) {
      EventCenter.post(new ForegroundEvent());
    } else {
      EventCenter.post(new BackgroundEvent());
    }
  }
}
