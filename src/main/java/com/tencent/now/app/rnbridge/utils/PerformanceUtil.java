package com.tencent.now.app.rnbridge.utils;

import com.tencent.now.app.videoroom.logic.CpuInfoHelper;

public class PerformanceUtil {
    /**
     * Each instance creates its own CpuInfoHelper when constructed.
     */
    private CpuInfoHelper cpuInfoHelper = new CpuInfoHelper();

    public PerformanceUtil(){

    }
}
