/*
 * Picks a ruler tick time for a scale from thirteen levels, 10000000 down to 100, each paired with
 * a threshold equal to that time divided by 64dp in pixels. The constructor computes the level for
 * the initial scale; calculateLevel recomputes it and getLevelTime returns it.
 */
package com.taltalia.myeditor.supertimeline.plug;

import android.content.Context;
import android.util.Log;

import com.taltalia.myeditor.supertimeline.util.DisplayUtils;

import java.util.LinkedList;

public class TimeLevelCalculator {
    public static final String TAG = "a";
    private long levelTime;
    private LinkedList<TimeLevel> levels;

    public TimeLevelCalculator(Context context, float scale) {
        float timelineItemWidth = DisplayUtils.dpToPixel(context, (float) 64);
        this.levels = new LinkedList();
        this.levels.add(new TimeLevel(1.0E7F / timelineItemWidth, 10000000L));
        this.levels.add(new TimeLevel(1000000.0F / timelineItemWidth, 1000000L));
        this.levels.add(new TimeLevel(500000.0F / timelineItemWidth, 500000L));
        this.levels.add(new TimeLevel(100000.0F / timelineItemWidth, 100000L));
        this.levels.add(new TimeLevel(50000.0F / timelineItemWidth, 50000L));
        this.levels.add(new TimeLevel(20000.0F / timelineItemWidth, 20000L));
        this.levels.add(new TimeLevel(10000.0F / timelineItemWidth, 10000L));
        this.levels.add(new TimeLevel(3000.0F / timelineItemWidth, 3000L));
        this.levels.add(new TimeLevel(2000.0F / timelineItemWidth, 2000L));
        this.levels.add(new TimeLevel(1000.0F / timelineItemWidth, 1000L));
        this.levels.add(new TimeLevel(500.0F / timelineItemWidth, 500L));
        this.levels.add(new TimeLevel(200.0F / timelineItemWidth, 200L));
        this.levels.add(new TimeLevel(100.0F / timelineItemWidth, 100L));
        this.calculateLevel(scale);
    }

    public long getLevelTime() {
        return this.levelTime;
    }

    public void calculateLevel(float scale) {
        for (int i = 0; i < this.levels.size() - 1; ++i) {
            // Matches level i when scale is at most its threshold and above the next one, i.e. the
            // finest time whose tick still spans at least 64dp. With 64dp = 192px, 3000 lies
            // between 500000/192 ≈ 2604 and 1000000/192 ≈ 5208, giving 1000000.
            if (scale <= ((TimeLevel) this.levels.get(i)).scale && scale > ((TimeLevel) this.levels.get(i + 1)).scale) {
                this.levelTime = ((TimeLevel) this.levels.get(i)).time;
                return;
            }
        }

        // Reached when no pair matches: a scale above the first threshold, or at or below the
        // last.
        this.levelTime = ((TimeLevel) this.levels.get(this.levels.size() - 1)).time;
        Log.d(TAG, "calculateLevelTime=" + this.levelTime);
    }

    class TimeLevel {
        float scale;
        long time;

        TimeLevel(float scale, long time) {
            this.scale = scale;
            this.time = time;
        }
    }
}
