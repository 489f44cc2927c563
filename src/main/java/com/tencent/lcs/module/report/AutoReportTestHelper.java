/*
 * Holds a static records array; record returns after its null checks without storing anything, and
 * reset does nothing.
 */
package com.tencent.lcs.module.report;

import android.os.Bundle;

public class AutoReportTestHelper {
    private static String[] records;

    public static void reset() {
    }

    public static void record(String event, Bundle meta) {
        if (event != null && meta != null) {
            if (records == null) {
                return;
            }
        }
    }
}
