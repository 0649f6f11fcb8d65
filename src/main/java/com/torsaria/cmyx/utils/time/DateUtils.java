package com.torsaria.cmyx.utils.time;

/**
 * Time spans as the screens show them.
 */
public class DateUtils {

    /**
     * Seconds left as "d天h小时m分s秒", leaving out the leading zero parts.
     */
    public static String remainingTimeConversion(int seconds) {
        int day = seconds / 86400;
        int hour = seconds % 86400 / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        StringBuilder builder = new StringBuilder();
        if (day > 0) builder.append(day).append("天");
        if (day > 0 || hour > 0) builder.append(hour).append("小时");
        if (day > 0 || hour > 0 || minute > 0) builder.append(minute).append("分");
        return builder.append(second).append("秒").toString();
    }

    /**
     * Milliseconds left as "hh:mm:ss" (hours may pass 24).
     */
    public static String remainingTimeCountdown(long millis) {
        long seconds = millis / 1000;
        return String.format(java.util.Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
