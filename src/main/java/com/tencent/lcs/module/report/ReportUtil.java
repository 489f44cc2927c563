/*
 * Holds the static answer-room flag that selects batch size and send interval; getNetworkType
 * returns 1 for any context.
 */
package com.tencent.lcs.module.report;

import android.content.Context;

public class ReportUtil {
    private static boolean inAnswerRoom = false;

    public static void setInAnswerRoom(boolean inAnswerRoom) {
        ReportUtil.inAnswerRoom = inAnswerRoom;
    }

    public static boolean isInAnswerRoom() {
        return inAnswerRoom;
    }

    public static int getNetworkType(Context context) {
        return 1;
    }
}
