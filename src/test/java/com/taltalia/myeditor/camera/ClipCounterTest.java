/*
 * Exercises ClipCounter as a two-source counter and two CameraLayoutUtil helpers. Edit index and
 * per-source clip counts are read through static methods, so each check depends on the calls made
 * earlier in the same test.
 */
package com.taltalia.myeditor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.myeditor.camera.control.CameraLayoutUtil;
import com.taltalia.myeditor.camera.pip.ClipCounter;

import org.junit.Test;

public class ClipCounterTest {

    @Test
    public void pipSourcesFillInTurn() {
        ClipCounter counter = new ClipCounter();
        assertTrue(counter.isEmpty());
        // getEditIndex and getClipCount are static, so their values are not tied to this instance.
        assertEquals(-1, ClipCounter.getEditIndex());
        counter.setClipCount(0, 1);
        counter.addToSequence(0);
        counter.switchSource();
        // Source 0 has taken its clip, so the switch moves to source 1. That source becomes the
        // edit index and still has no clips.
        assertEquals(1, counter.getCurrentSourceIndex());
        assertEquals(1, ClipCounter.getEditIndex());
        assertEquals(0, ClipCounter.getClipCount(1));
        counter.setClipCount(1, 2);
        counter.addToSequence(1);
        assertTrue(counter.isFull());
        assertFalse(counter.isSwapEnabled());
        // With both sources in the sequence the counter is full and swapping is off. No source is
        // being edited, so the edit index is back to -1.
        assertEquals(-1, ClipCounter.getEditIndex());
        assertEquals(2, counter.getSequence().size());
        assertEquals(ClipCounter.DataType.UN_REAL_CAMERA, counter.getSourceItem(1).dataType);
    }

    @Test
    public void layoutHelpers() {
        assertEquals(5, CameraLayoutUtil.clamp(9, 0, 5));
        assertEquals(0, CameraLayoutUtil.clamp(-3, 0, 5));
        // A factor of 0.5 turns 1000 into 2000, so the factor divides the duration. A factor of 0
        // returns the duration unchanged.
        assertEquals(2000, CameraLayoutUtil.getScaledDuration(0.5f, 1000));
        assertEquals(1000, CameraLayoutUtil.getScaledDuration(0f, 1000));
    }
}
