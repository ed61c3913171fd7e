/*
 * Chooses the ruler's tick interval for a zoom level from a table ordered coarsest to finest,
 * where each level's threshold is its interval divided by the pixels in 64dp; calculateLevel picks
 * one and getLevelTime returns it.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug;

import android.content.Context;
import android.util.Log;

import com.weldelix.gallery.widget.kit.supertimeline.util.DisplayUtils;

import java.util.LinkedList;

public class ScaleLevels {

    public static final String TAG = "a";
    private LinkedList<Level> levels;
    private long levelTime;

    class Level {
        float scale;
        long time;

        Level(float scale, long time) {
            this.scale = scale;
            this.time = time;
        }
    }

    public ScaleLevels(Context context,float unitSize) {
        float pixelPerSecond = DisplayUtils.dpToPixel(context, 64);

        levels = new LinkedList<>();
        levels.add(new Level(1E7f / pixelPerSecond, 10000000L));
        levels.add(new Level(1E6f / pixelPerSecond, 1000000L));
        levels.add(new Level(500000f / pixelPerSecond, 500000L));
        levels.add(new Level(100000f / pixelPerSecond, 100000L));
        levels.add(new Level(50000f / pixelPerSecond, 50000L));
        levels.add(new Level(20000f / pixelPerSecond, 20000L));
        levels.add(new Level(10000f / pixelPerSecond, 10000L));
        levels.add(new Level(3000f / pixelPerSecond, 3000L));
        levels.add(new Level(2000f / pixelPerSecond, 2000L));
        levels.add(new Level(1000f / pixelPerSecond, 1000L));

        levels.add(new Level(500f / pixelPerSecond, 500L));
        levels.add(new Level(200f / pixelPerSecond, 200L));
        levels.add(new Level(100f / pixelPerSecond, 100L));

        calculateLevel(unitSize);
    }

    public long getLevelTime() {
        return levelTime;
    }

    public void calculateLevel(float unitsize) {
        // Takes the first level whose threshold is at or above unitsize while the next one's is
        // below it; if 64dp is 128 px, unitsize 5000 lies between 7812.5 and 3906.25 and gives
        // 1000000.
        for (int i = 0; i < levels.size() - 1; i++) {
            if (unitsize <= levels.get(i).scale && unitsize > levels.get(i + 1).scale) {
                levelTime = levels.get(i).time;
                return;
            }
        }
        // No pair matched, which covers sizes above the coarsest threshold and at or below the
        // finest, so the finest interval, 100, is used; only this path logs.
        levelTime = levels.get(levels.size() - 1).time;
        Log.d(TAG, "calculateLevelTime=" + levelTime);
    }

}
