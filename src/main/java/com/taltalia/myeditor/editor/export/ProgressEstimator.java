/*
 * Turns raw export progress into a displayed percentage and a remaining-time string.
 * updateProgress measures elapsed time from startTimer, so startTimer is called first. For the
 * first 2 seconds the percentage grows with the call count and is capped at 15; after that it maps
 * progress onto the range 15 to 100. Once raw progress passes 90, the raw value is returned as is.
 * reset clears the counters and text but keeps the start time.
 */
package com.taltalia.myeditor.editor.export;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.Locale;

/**
 * 简易进度预估类
 */

public class ProgressEstimator {
    private long startTimeMillis = 0L;
    private int updateCount = 0;
    private int ticksPerWindow =  0;
    private float progress = 0;

    private String remainingText = "";

    public ProgressEstimator() {
    }

    public void startTimer() {
        startTimeMillis = System.currentTimeMillis();
    }

    public String getRemainingText() {
        return remainingText;
    }

    // 例：88.8%
    public String getProgressText() {
        return String.format(Locale.US, "%.1f%%",progress);
    }

    /**
     * 更新进度（耗时/进度比例）
     * @param progress 进度
     * @return 当前进度占比
     */
    public int updateProgress(final float progress) {
        float percentage = 0.f;
        long timeconsume = System.currentTimeMillis() - startTimeMillis;
        LogUtilsV2.i("setProgress=" + progress + ";timeconsume=" + timeconsume);

        ++updateCount;

        // 2s内导出过程进度条最多占15% 剩85%按实际进度分配
        // 这里用线性增长近似
        if(timeconsume < 2000) {
            // The first three calls return 1, 2 and 3.
            if(updateCount <= 3) {
                percentage = updateCount;
            } else {
                // The tick count is estimated once, from the average interval; 4 calls in 400 ms
                // give a delta of 100 and 20 ticks per 2 s, so call 4 yields 4 * 15 / 20 = 3.
                if(ticksPerWindow <= 0 && timeconsume != 0 && updateCount != 0) {
                    long delta = timeconsume / updateCount;
                    if(delta != 0) {
                        ticksPerWindow = (int)(2000 / delta);
                    }
                }
                if(ticksPerWindow * updateCount != 0) {
                    percentage = updateCount * (15.f / ticksPerWindow);
                } else {
                    // This falls back to raw progress when no tick count could be derived, for
                    // example when the average interval rounds to 0 ms.
                    percentage = progress;
                }
            }

            if(percentage > 15.f) {
                percentage = 15.f;
            }

        } else {
            // For example, progress 40 gives 15 + 34 = 49.
            percentage = 15.f + (85.f * progress / 100.f);
        }

        if(progress > 90.f) {
            percentage = progress;
        }

        // 进度每增长5%才更新一次剩余时间，增加平滑效果
        if( (progress < 1.0f) || (progress - this.progress >= 5.f) ) {
            this.progress = progress;

            // 用百分比和耗时来算剩余时间
            String remaindtime = formatDuration(progress, timeconsume);

            // 还没有有效进度时不显示剩余时间
            if (progress < 1.0f) {
                remaindtime = "--:--";
            }

            remainingText = remaindtime;
        }

        // The cast truncates, so 49.9 is returned as 49.
        return (int)percentage;
    }

    public void reset() {
        updateCount = 0;
        ticksPerWindow = 0;
        progress = 0.f;
        remainingText = "";
    }

    // 按时长大小显示成12时 12分 12秒 这样的格式(影响__导出时间预估__)
    static String formatDuration(final float progress, final long timeconsume) {
        // The remaining time is elapsed / progress * (100 - progress); 30000 ms at 25 gives 90000
        // ms, which is 90 s and formats as " 1m 30s" in English.
        final boolean isChinese = ClickUtils.isChinese();
        String ret = "";
        float restPercent = 100 - progress;
        long total = (long) (timeconsume / progress * restPercent);
        int restTimeSec = (int) (total / 1000);
        try {
            if (restTimeSec >= 3600) {
                int hour = restTimeSec / 3600;
                // Only the hour count is capped at 2; the minutes and seconds still come from the
                // full remaining time.
                if (hour > 2) {
                    hour = 2;
                }
                ret = String.format(Locale.US, isChinese ? "%2d小时%2d分%02d秒" : "%02dH %2dm %02ds",
                        hour, restTimeSec % 3600 / 60, restTimeSec % 60);
            } else if (restTimeSec >= 60) {
                ret = String.format(Locale.US, isChinese ? "%2d分%02d秒" : "%2dm %02ds",
                        restTimeSec % 3600 / 60, restTimeSec % 60);
            } else {
                ret = String.format(Locale.US, isChinese ? "%02d秒" : "%02ds",  restTimeSec % 60);
            }
        } catch (Exception e) {
            // On a formatting error the text falls back to "0s".
            LogUtilsV2.e("ex:" + e.getMessage());
            ret = "0s";
        }
        return ret;
    }
}
