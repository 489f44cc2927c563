package com.tencent.misc.utils;

/**
 * Server time, kept as the offset between the server's clock and this device's clock.
 */
public class TimeUtil {

    private static long serverOffsetMillis;

    /**
     * utcSeconds is the server's UTC time in seconds, as sent at login.
     */
    public static void setServerUTCTime(long utcSeconds) {
        serverOffsetMillis = utcSeconds * 1000 - System.currentTimeMillis();
    }

    /**
     * The server's current time in milliseconds; the device time until the server time is known.
     */
    public static long getServerCurTime() {
        return System.currentTimeMillis() + serverOffsetMillis;
    }
}
