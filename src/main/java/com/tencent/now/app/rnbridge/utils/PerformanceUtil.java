package com.tencent.now.app.rnbridge.utils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.videoroom.logic.CpuInfoHelper;

import java.util.HashMap;
import java.util.Map;

public class PerformanceUtil {
    /**
     * Each instance creates its own CpuInfoHelper when constructed.
     */
    private CpuInfoHelper cpuInfoHelper = new CpuInfoHelper();

    public PerformanceUtil(){

    }

    /**
     * Start times by key, for the elapsed times mark logs.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();

    public static synchronized void start(String key) {
        startTimes.put(key, System.currentTimeMillis());
    }

    /**
     * Logs the milliseconds since start(key); nothing is logged for a key never started.
     */
    public static synchronized void mark(String key, String step) {
        Long begin = startTimes.get(key);
        if (begin != null) {
            LogUtil.i("PerformanceUtil", key + ": " + step + " +" + (System.currentTimeMillis() - begin) + "ms");
        }
    }
}
