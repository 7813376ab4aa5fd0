/*
 * Formats durations as zero-padded hh:mm:ss strings; the millisecond variant first cuts the value
 * down to whole seconds.
 */
package com.iss.upnptest.utils;

public class DurationUtil {

    public DurationUtil() {
    }

    public static String toMilliTimeString(long millis) {
        return toTimeString(millis / 1000);
    }

    public static String toTimeString(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        // Example: 3725 seconds gives hour 1, minute 2 and second 5, so the result is "01:02:05";
        // hours above 99 print with more than two digits.
        return (hour >= 10 ? "" : "0") + hour + ":" + (minute >= 10 ? "" : "0") + minute + ":" + (second >= 10 ? "" : "0") + second;
    }
}
