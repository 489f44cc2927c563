/*
 * Measures how long each login step takes and reports the result through EventCenter as an
 * AccountReport. A caller starts the clock with resetTime, then calls commitTime once per step,
 * which stores the milliseconds since the previous reset or commit under the step name. Finally it
 * calls complete, which logs every stored step, posts them with their sum and the login mode, then
 * empties the map. handleFail logs a failed stage and, only when asked, posts a separate fail_code
 * report tagged with the same login mode.
 */
package com.tencent.component.account.impl;

import android.content.Context;
import android.os.Bundle;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class LoginQualityMonitor implements RuntimeComponent {
    /**
     * Sent as int5 in both report kinds; stays 2 until setLoginMode changes it.
     */
    int loginMode = 2;
    /**
     * 记录每个步骤耗时
     */
    ConcurrentHashMap<String, Long> timeRecords = new ConcurrentHashMap<String, Long>();
    /**
     * 中间计时变量
     */
    long lastTimeMillis;

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {
    }

    public void setLoginMode(int mode) {
        LogUtil.i("loginquality", "login mode set " + mode);
        this.loginMode = mode;
    }


    public void resetTime() {
        lastTimeMillis = System.currentTimeMillis();
    }

    /**
     * Example: resetTime at 1000 ms, then commitTime("dns") at 1300 and commitTime("auth") at
     * 1800, store 300 and 500; a repeated step name replaces its earlier value.
     */
    public void commitTime(String step) {
        long current = System.currentTimeMillis();
        timeRecords.put(step, current - lastTimeMillis);
        lastTimeMillis = current;
    }

    public void complete() {
        long total = 0;
        Bundle bundle = new Bundle();
        // With the example above, total is 800; an empty map still posts a report with timetotal
        // 0.
        for (String key : ((AbstractMap<String, Long>) timeRecords).keySet()) {
            LogUtil.i("LoginQualityMonitor", key + ": " + timeRecords.get(key));
            bundle.putString(key, String.valueOf(timeRecords.get(key)));
            total += timeRecords.get(key);
        }
        LogUtil.i("LoginQualityMonitor", "total: " + total);
        bundle.putString("tid", "personal_live_login_quality");
        bundle.putString("module", "login_monitor");
        bundle.putString("action", "time");
        bundle.putString("timetotal", String.valueOf(total));
        bundle.putString("int5", String.valueOf(loginMode));

        // 上报数据
        EventCenter.post(new AccountReport(bundle));
        // 清空
        timeRecords.clear();
    }

    /**
     * Only a failure passed with report set is reported; others are only logged.
     */
    public void handleFail(boolean report, int stage, int errcode, int subcode) {
        LogUtil.i("LoginQualityMonitor", "login fail, " + stage + ": " + errcode + "/" + subcode);
        if (report) {
            Bundle bundle = new Bundle();
            bundle.putString("tid", "personal_live_login_quality");
            bundle.putString("module", "login_monitor");
            bundle.putString("action", "fail_code");
            bundle.putString("failcode", String.valueOf(stage));
            bundle.putString("reserved1", String.valueOf(errcode));
            bundle.putString("reserved2", String.valueOf(subcode));
            bundle.putString("int5", String.valueOf(loginMode));
            EventCenter.post(new AccountReport(bundle));
        }
    }
}
