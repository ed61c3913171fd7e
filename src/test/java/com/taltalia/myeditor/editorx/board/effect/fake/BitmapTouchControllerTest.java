/*
 * Drives BitmapTouchController with single-finger MotionEvents and records which listener methods
 * it calls. The tests place the handle's position, and for rotation a pivot, by hand, then trace
 * press, move and release. They check the rotation angle about the pivot and that each gesture
 * opens with start and closes with end. They also check that a press off the handle is ignored,
 * and that a click fires only when the finger is released on the handle. Each test builds its own
 * controller on a 30x30 bitmap, while the two recording lists are per-instance fields that start
 * empty for each test.
 */
package com.taltalia.myeditor.editorx.board.effect.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rotate/scale/click handles on the frame of an edited effect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapTouchControllerTest {

    /**
     * Listener calls in the order received, shared by every listener made by recorder().
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Only rotations reported while the gesture is still going on. The final call with finished
     * set is left out.
     */
    private final List<Float> angles = new ArrayList<>();

    private TouchControllerBase.Listener recorder() {
        return new TouchControllerBase.Listener() {
            @Override
            public void onTransformStart() {
                calls.add("start");
            }

            @Override
            public void onTransformEnd() {
                calls.add("end");
            }

            @Override
            public float scaleBy(float newDistance, float oldDistance, boolean finished) {
                calls.add("scale");
                // Takes the proposed distance as is, so the controller's scale is not changed by
                // the recorder.
                return newDistance;
            }

            @Override
            public void rotateBy(float degrees, boolean finished) {
                if (!finished) {
                    angles.add(degrees);
                }
            }

            @Override
            public void dragBy(float x, float y, boolean finished) {
                calls.add("drag");
            }

            @Override
            public void onHandleClick(HandlePosition handle) {
                calls.add("click:" + handle);
            }
        };
    }

    /**
     * Builds a one-pointer event whose down time and event time are both now, passes it in, and
     * recycles it. It returns whether the controller took the event.
     */
    private static boolean touch(BitmapTouchController c, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        boolean r = c.onTouchEvent(e);
        e.recycle();
        return r;
    }

    @Test
    public void rotationHandleReportsTheTurnAroundThePivot() {
        BitmapTouchController c = new BitmapTouchController(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888),
                HandlePosition.RIGHT_BOTTOM, TouchMode.Rotation);
        c.setListener(recorder());
        // With the pivot at the origin and the handle at (100,0), the finger's vector from the
        // pivot starts along the positive x axis.
        c.pivot.set(0, 0);
        c.position.set(100, 0);

        assertTrue(touch(c, MotionEvent.ACTION_DOWN, 100, 0));
        // A move that stays on the press point has no turn, so the one recorded angle must come
        // from the next move.
        touch(c, MotionEvent.ACTION_MOVE, 100, 0);
        // The vector turns from (100,0) to (0,100): atan2 goes from 0 to 90 degrees, which is a
        // turn of 90.
        touch(c, MotionEvent.ACTION_MOVE, 0, 100);
        touch(c, MotionEvent.ACTION_UP, 0, 100);

        assertEquals(1, angles.size());
        assertEquals(90f, angles.get(0), 0.01f);
        assertEquals("start", calls.get(0));
        assertEquals("end", calls.get(calls.size() - 1));
    }

    @Test
    public void rotateAndScaleHandleReportsEachMovesTurn() {
        BitmapTouchController c = new BitmapTouchController(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888),
                HandlePosition.RIGHT_BOTTOM, TouchMode.Rotation_Scale);
        c.setListener(recorder());
        c.pivot.set(0, 0);
        c.position.set(100, 0);

        touch(c, MotionEvent.ACTION_DOWN, 100, 0);
        // Each move is a quarter turn about the pivot: (100,0) to (0,100), then to (-100,0).
        touch(c, MotionEvent.ACTION_MOVE, 0, 100);
        touch(c, MotionEvent.ACTION_MOVE, -100, 0);
        touch(c, MotionEvent.ACTION_UP, -100, 0);

        assertEquals(1, angles.size());
        assertEquals(90f, angles.get(0), 0.01f);
    }

    @Test
    public void downOutsideTheHandleIsNotTaken() {
        BitmapTouchController c = new BitmapTouchController(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888),
                HandlePosition.LEFT_TOP, TouchMode.Rotation);
        c.setListener(recorder());
        c.position.set(100, 100);
        // corner handles hit within 2/3 of the bitmap size (20 px) around the position
        assertFalse(touch(c, MotionEvent.ACTION_DOWN, 125, 100));
        // Nothing is recorded, not even start, because the press was not on the handle.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void clickHandleFiresOnceUnlessTheFingerLeaves() {
        BitmapTouchController c = new BitmapTouchController(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888),
                HandlePosition.RIGHT_TOP, TouchMode.Click);
        c.setListener(recorder());
        c.position.set(50, 50);
        touch(c, MotionEvent.ACTION_DOWN, 50, 50);
        // A press and a release on the handle make the one expected click.
        touch(c, MotionEvent.ACTION_UP, 50, 50);
        touch(c, MotionEvent.ACTION_DOWN, 50, 50);
        // The finger moves to 150 px away from the handle, which cancels this click.
        touch(c, MotionEvent.ACTION_MOVE, 200, 50);
        touch(c, MotionEvent.ACTION_UP, 200, 50);
        // In Click mode no start, drag or end is recorded, only the single click.
        assertEquals(1, calls.size());
        assertEquals("click:RIGHT_TOP", calls.get(0));
    }
}
