/*
 * Finds activities in the list kept by AppRuntime's activity manager by exact class-name match, so
 * a subclass does not count as a match.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

import java.util.Iterator;
import java.util.List;

public class OpenPageUtil {
    /**
     * Returns true at the first match; a null or empty list gives false.
     */
    public static boolean isActivityOpen(Class<? extends Activity> clazz) {
        List<Activity> activities = AppRuntime.getActivityMgr().getActivityList();
        if (activities != null && activities.size() != 0) {
            for (Activity activity : activities) {
                if (TextUtils.equals(activity.getClass().getName(), clazz.getName())) {
                    LogUtil.v("OpenPageUtil",
                            "activity.getClass().getName()=" + activity.getClass().getName() + ", matched");
                    return true;
                }
                LogUtil.v("OpenPageUtil", "activity.getClass().getName()=" + activity.getClass().getName());
                LogUtil.v("OpenPageUtil", "activityClass.getName()=" + clazz.getName());
            }
        }
        return false;
    }

    /**
     * Walks the list in order and returns the first activity whose class name equals that of
     * clazz, or null when none matches or the list is null or empty.
     */
    public static Activity findActivity(Class<? extends Activity> clazz) {
        List<Activity> activities = AppRuntime.getActivityMgr().getActivityList();
        if (activities != null && activities.size() != 0) {
            Iterator<Activity> iterator = activities.iterator();
            Activity activity;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                activity = iterator.next();
            } while (!TextUtils.equals(activity.getClass().getName(), clazz.getName()));
            return activity;
        }
        return null;
    }
}
