/*
 * Checks ClipSplitChecker.canSplitAt at the exact edges of the allowed range and just past them,
 * so an off-by-one change to the rule makes a test fail.
 */
package com.taltalia.myeditor.editorx.board.clip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The clip board's split rule: the playhead must lie inside the trimmed clip, 100 ms from each end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipSplitCheckerTest {

    @Test
    public void splitNeedsAHundredMillisecondsOnEachSide() {
        // For a clip from 0 to 1000, 100 and 900 are the outermost accepted positions, so the
        // bounds are inclusive.
        assertTrue(ClipSplitChecker.canSplitAt(0, 1000, 100));
        assertTrue(ClipSplitChecker.canSplitAt(0, 1000, 900));
        // 99 and 901 are each one millisecond too close to an end and must be refused.
        assertFalse(ClipSplitChecker.canSplitAt(0, 1000, 99));
        assertFalse(ClipSplitChecker.canSplitAt(0, 1000, 901));
    }

    @Test
    public void splitOutsideTheClipIsRefused() {
        // 1500 lies before a clip that starts at 2000, and 5000 is the clip's very end.
        assertFalse(ClipSplitChecker.canSplitAt(2000, 5000, 1500));
        assertFalse(ClipSplitChecker.canSplitAt(2000, 5000, 5000));
        assertTrue(ClipSplitChecker.canSplitAt(2000, 5000, 3500));
    }
}
