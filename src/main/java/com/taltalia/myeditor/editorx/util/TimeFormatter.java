/*
 * Formats counters and millisecond durations as zero-padded text, using Locale.US so the digits
 * are never localized.
 */
package com.taltalia.myeditor.editorx.util;

import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class TimeFormatter {
    
    /**
     * 格式化为两位数时间文本（如：03、12、100）
     * 
     * @param number 数字
     * @return 格式化后的两位数文本
     */
    public static String formatTwoDigits(int number) {
        String text = "";
        try {
            // 7 gives "07" and 100 gives "100".
            if (number > 99) {
                // 超过99时显示为 %03d（如：100、101）
                text = String.format(Locale.US, "%03d", number);
            } else {
                // 其他情况显示为 %02d（如：03、12、45、99）
                text = String.format(Locale.US, "%02d", number);
            }
        } catch (Exception e) {
            // 忽略格式化异常，返回空字符串
        }
        return text;
    }
    
    /**
     * 格式化为播放时时长文本
     * 
     * @param duration 时长（毫秒）
     * @return 格式化后的时间文本（如：0:15、1:30、02:45:30）
     */
    public static String formatDuration(long duration) {
        if (duration < 0) {
            duration = 0;
        }
        // Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2.
        long totalSeconds = (duration + 500) / 1000;
        String timeStr = "";
        
        try {
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            
            // 3725 s gives "01:02:05", and 95 s gives " 1:35" because minutes use %2d.
            if (totalSeconds >= 3600) {
                // 满1小时，显示为 时:分:秒
                timeStr = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                // 不足1小时，显示为 分:秒
                timeStr = String.format(Locale.US, "%2d:%02d", minutes, seconds);
            }
        } catch (Exception e) {
            // 忽略格式化异常，返回空字符串
        }
        // trim removes the leading space that %2d leaves for single-digit minutes, turning " 1:35"
        // into "1:35".
        return timeStr.trim();
    }
}
