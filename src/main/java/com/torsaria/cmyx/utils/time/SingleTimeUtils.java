package com.torsaria.cmyx.utils.time;

import com.blankj.utilcode.util.TimeUtils;

/**
 * Shows a "yyyy-MM-dd HH:mm:ss" time as how long ago it was: just now, minutes or hours ago,
 * yesterday, or the date.
 */
public class SingleTimeUtils {

    private static final SingleTimeUtils INSTANCE = new SingleTimeUtils();

    public static SingleTimeUtils getInstance() {
        return INSTANCE;
    }

    public String getSuitableTimeDifference(String time) {
        long millis = TimeUtils.string2Millis(time);
        long span = TimeUtils.getNowMills() - millis;
        if (span < 60 * 1000L) {
            return "刚刚";
        } else if (span < 60 * 60 * 1000L) {
            return span / (60 * 1000L) + "分钟前";
        } else if (span < 24 * 60 * 60 * 1000L) {
            return span / (60 * 60 * 1000L) + "小时前";
        } else if (span < 48 * 60 * 60 * 1000L) {
            return "昨天";
        }
        return TimeUtils.millis2String(millis, "yyyy-MM-dd");
    }
}
