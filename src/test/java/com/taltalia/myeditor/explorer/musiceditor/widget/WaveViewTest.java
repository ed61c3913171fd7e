package com.taltalia.myeditor.explorer.musiceditor.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The music editor's wave: a song's spectrum is spread over its bars, two per second, from its
 * first value to its last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaveViewTest {

    /** Keeps the points of the first drawLines call, the background bars. */
    private static final class BarsCanvas extends Canvas {
        float[] bars;

        @Override
        public void drawLines(float[] pts, Paint paint) {
            if (bars == null) {
                bars = pts.clone();
            }
        }
    }

    @Test
    public void aShortSpectrumIsSpreadOverAllBarsOfTheSong() {
        WaveView wave = new WaveView(RuntimeEnvironment.getApplication());
        // 10 s: 20 bars, from 10 values 0.1 .. 1.0 covering the whole song.
        wave.setTotalDuration(10000);
        Float[] spectrum = new Float[10];
        for (int i = 0; i < spectrum.length; i++) {
            spectrum[i] = (i + 1) / 10f;
        }
        wave.setSpectrum(spectrum, 10000);

        BarsCanvas canvas = new BarsCanvas();
        wave.onDraw(canvas);

        assertEquals(20 * 4, canvas.bars.length);
        // Each bar is (x, top, x, bottom), centered, so its value is height / (2 * top + height).
        float first = barValue(canvas.bars, 0);
        float last = barValue(canvas.bars, 19);
        assertEquals(0.1f, first, 0.001f);
        assertEquals(1.0f, last, 0.001f);
    }

    private static float barValue(float[] bars, int bar) {
        float top = bars[bar * 4 + 1];
        float height = bars[bar * 4 + 3] - top;
        return height / (2 * top + height);
    }
}
