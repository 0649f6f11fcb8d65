/*
 * Turns a millisecond duration into text made of day, hour, minute and second counts, each
 * followed by a suffix the caller supplies. The branch starts at the largest unit the duration
 * reaches, so higher units that are zero are left out.
 */
package com.torsaria.cmyx.utils.xavier

object XavierTimeUtils {
    const val Empty = ""
    const val COLON = ":"

    /**
     * 毫秒转为 天/时/分/秒 形式的字符串
     * d、h、m、s 分别为天、时、分、秒后面拼接的内容
     */
    fun millis2FitString(
        millis: Long,
        d: String,
        h: String,
        m: String,
        s: String
    ): String {
        var millis2FitString: String
        // Integer division drops the sub-second part, so 1999 ms gives 1 second.
        val second: Long = millis / 1000
        when {
            // For example, 90061000 ms is 90061 s, which gives 1 day with 3661 s left over, then 1
            // hour, 1 minute and 1 second. The result is "1"+d+"1"+h+"1"+m+"1"+s.
            second >= 86400 -> {
                val days: Long = second / (86400)
                var hoursTemp= (second%(86400))
                val hours: Long =  hoursTemp/(60*60)
                var minuteTemp:Long = hoursTemp%(60*60)
                val minute: Long = minuteTemp / 60
                val lastSecond: Long = minuteTemp%60
                millis2FitString = days.toString() + d + hours + h + minute + m + lastSecond + s
            }
            // Lower units are always printed, even when zero, so 3600 s becomes "1"+h+"0"+m+"0"+s.
            second >= 3600 -> {
                val hours: Long=second  / 3600

                val minuteTemp:Long =second %(60*60)
                val minute: Long = minuteTemp/60
                val secondTemp:Long = minuteTemp %60
                val lastSecond: Long = secondTemp
                millis2FitString = hours.toString() + h + minute + m + lastSecond + s
            }
            second >= 60 -> {
                val minute: Long= second / 60
                val lastSecond: Long =(second-minute*60)
                millis2FitString = minute.toString() + m + lastSecond + s
            }
            else -> {
                // This branch also takes negative durations, so -5000 ms yields "-5"+s.
                val lastSecond: Long =second
                millis2FitString = lastSecond.toString() + s
            }
        }
        return millis2FitString
    }
}
