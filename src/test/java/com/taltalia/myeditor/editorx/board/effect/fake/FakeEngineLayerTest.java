/*
 * Drives a FakeEngineLayer laid out at 1000x500 px with hand-built touch events and checks, mode
 * by mode, what reaches its listeners. In LOCATION mode a tap reports its point. In DELETE_SCALE
 * mode a drag moves an EffectPosInfo target and reports it. NULL mode refuses touches. FINE_TUNE
 * and FINE_TUNE_OUT turn horizontal drags into clamped time values. Every expected number below is
 * worked out from the 1000 px width set in setUp, with the mode and listener set before any touch.
 */
package com.taltalia.myeditor.editorx.board.effect.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.myeditor.editorx.board.fakelayer.FakeLayerApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The touch layer over the player that the effect boards (subtitle, sticker, mosaic, watermark)
 * edit through: taps in LOCATION mode select, drags in a target mode move the effect and report
 * the end of the move, FINE_TUNE drags move the play position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FakeEngineLayerTest {

    /**
     * A new layer for each test, so no mode, target or listener carries over between tests.
     */
    private FakeEngineLayer layer;

    @Before
    public void setUp() {
        layer = new FakeEngineLayer(RuntimeEnvironment.getApplication());
        // Measure and layout give the layer its 1000 px width; the drag tests scale pixel
        // distances by it, and an unlaid-out view has width 0.
        layer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 1000, 500);
    }

    /**
     * Calls onTouchEvent directly, with no dispatch through parents; down time and event time are
     * the same, and the event goes back to the MotionEvent pool afterwards.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        layer.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tapInLocationModeReportsTheLocation() {
        // An array, so the anonymous listener can write results the test reads afterwards.
        final float[] clicked = new float[2];
        layer.setMode(FakeLayerApi.FakeLayerMode.LOCATION);
        layer.setLocationListener(new FakeLayerApi.Listener() {
            @Override
            public void onLocationClick(float x, float y) {
                clicked[0] = x;
                clicked[1] = y;
            }
        });
        // Down and up at the same point with no move in between make a tap, not a drag.
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertEquals(300f, clicked[0], 0.01f);
        assertEquals(200f, clicked[1], 0.01f);
    }

    @Test
    public void dragMovesTheTargetAndEndsTheMove() {
        final EffectPosInfo[] ended = new EffectPosInfo[1];
        // A fresh EffectPosInfo is centred at UNIT/2 on both axes, as the Y assertion and
        // isDefaultPosition below rely on.
        EffectPosInfo target = new EffectPosInfo();
        layer.setMode(FakeLayerApi.FakeLayerMode.DELETE_SCALE);
        layer.setTarget(target);
        layer.setActionListener(new FakeLayerApi.ActionListener() {
            @Override
            public void onPositionChanged(EffectPosInfo info) {
                ended[0] = info;
            }
        });
        // From the layer's centre 100 px to the right: X gains 100/1000 of UNIT, and Y stays put
        // because the finger's y never changes.
        touch(MotionEvent.ACTION_DOWN, 500, 250);
        touch(MotionEvent.ACTION_MOVE, 600, 250);
        touch(MotionEvent.ACTION_UP, 600, 250);
        assertNotNull(ended[0]);
        // 100 px of a 1000 px wide layer is a tenth of the unit width
        assertEquals(EffectPosInfo.UNIT / 2 + EffectPosInfo.UNIT / 10, target.centerPosX, 1f);
        assertEquals(EffectPosInfo.UNIT / 2, target.centerPosY, 1f);
        assertFalse(layer.isDefaultPosition(target));
        assertTrue(layer.isDefaultPosition(new EffectPosInfo()));
    }

    @Test
    public void nullModeTakesNoTouches() {
        layer.setMode(FakeLayerApi.FakeLayerMode.NULL);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A false return means the layer does not take the down, so the rest of the gesture would
        // not come to it.
        assertFalse(layer.onTouchEvent(e));
    }

    @Test
    public void fineTuneDragSeeksWithinTheDuration() {
        // Starts at -1 so a callback that never fires fails the assertion.
        final int[] seek = {-1};
        layer.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE);
        layer.setFineTurnListener(new FakeEngineLayer.FineTurnListener() {
            @Override
            public int getDuration() {
                return 10000;
            }

            @Override
            public int getCurProgress() {
                return 9000;
            }

            @Override
            public void onFineTurn(int position, int duration, boolean fromUser) {
                seek[0] = position;
                // Feeds the values back so the test can read the joined time text.
                layer.updateTimeText(String.valueOf(duration), String.valueOf(position));
            }
        });
        // 500 px is half the width, so half of 10000 ms: 9000 + 5000 = 14000, clamped to the 10000
        // duration.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 600, 100);
        touch(MotionEvent.ACTION_UP, 600, 100);
        // half the width is half the duration, clamped at the end
        assertEquals(10000, seek[0]);
        assertEquals("10000/10000", layer.getTimeText());
    }

    @Test
    public void trimFineTuneStaysBetweenTheWalls() {
        // Starts at -1 so a missing callback shows up as a failure.
        final int[] adjusted = {-1};
        layer.setMode(FakeLayerApi.FakeLayerMode.FINE_TUNE_OUT);
        layer.setFineTuneOutListener(new FakeLayerApi.FineTuneListener() {
            @Override
            public int getTotalTime2() {
                return 4000;
            }

            @Override
            public int getCurProgress() {
                return 2000;
            }

            @Override
            public int getLeftWall() {
                return 1000;
            }

            @Override
            public int getRightWall() {
                return 3000;
            }

            @Override
            public void onFineTuneAdjusted(int progress, int totalTime, boolean fromUser) {
                adjusted[0] = progress;
            }
        });
        // 100 px of 1000 is a tenth of the 4000 total time, so 2000 + 400 = 2400, inside the walls
        // 1000..3000.
        touch(MotionEvent.ACTION_DOWN, 500, 100);
        touch(MotionEvent.ACTION_MOVE, 600, 100);
        // a tenth of the width is a tenth of the total time
        assertEquals(2400, adjusted[0]);
        // x = 0 lies 500 px left of the press and 600 px left of the last move; either way the
        // value drops to 0, below the left wall, and is clamped to 1000.
        touch(MotionEvent.ACTION_MOVE, 0, 100);
        assertEquals(1000, adjusted[0]);
        touch(MotionEvent.ACTION_UP, 0, 100);
    }
}
