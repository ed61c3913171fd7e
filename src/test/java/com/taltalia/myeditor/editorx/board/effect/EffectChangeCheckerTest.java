/*
 * Checks EffectChangeChecker.isChangedForType against small effect models that differ only in
 * group, path or destination range. A model and its clone count as unchanged, and a moved range, a
 * replaced path or a missing after model count as changed. A missing before model, or a group
 * outside the asking ones, never counts.
 */
package com.taltalia.myeditor.editorx.board.effect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.EffectDataModel;

import org.junit.Test;

/**
 * The rule behind the save-or-discard question when an effect board (subtitle 3, sticker 8, fx 6,
 * collage 20, 40) is left with back: only a changed effect of those groups asks.
 */
public class EffectChangeCheckerTest {

    /**
     * Sets only the fields the checker is expected to compare: group, effect path and destination
     * range.
     */
    private static EffectDataModel model(int group, String path, int start, int length) {
        EffectDataModel m = new EffectDataModel();
        m.groupId = group;
        m.setEffectPath(path);
        m.setDestRange(new VeRange(start, length));
        return m;
    }

    @Test
    public void movedSubtitleCountsAsChanged() throws CloneNotSupportedException {
        EffectDataModel before = model(3, "/t/a.xyt", 0, 3000);
        // The clone is the baseline: an untouched copy must not count as a change.
        EffectDataModel after = before.clone();
        assertFalse(EffectChangeChecker.isChangedForType(before, after, 3));
        // Only the start moves, from 0 to 500, and the length stays 3000, so position alone is
        // enough to count.
        after.setDestRange(new VeRange(500, 3000));
        assertTrue(EffectChangeChecker.isChangedForType(before, after, 3));
    }

    @Test
    public void replacedStickerAndDeletedFxCountAsChanged() throws CloneNotSupportedException {
        EffectDataModel sticker = model(8, "/t/s1.xyt", 0, 2000);
        EffectDataModel replaced = sticker.clone();
        replaced.setEffectPath("/t/s2.xyt");
        assertTrue(EffectChangeChecker.isChangedForType(sticker, replaced, 8));
        // A null after model stands for an fx effect that was removed, which counts as changed.
        assertTrue(EffectChangeChecker.isChangedForType(model(6, "/t/fx.xyt", 0, 1000), null, 6));
    }

    @Test
    public void noSnapshotOrOtherGroupNeverAsks() {
        // Without a before snapshot there is nothing to compare against, so the answer is no
        // change.
        assertFalse(EffectChangeChecker.isChangedForType(null, model(3, "/t/a.xyt", 0, 1), 3));
        // Group 1 is not one of the asking groups, so different paths are still not reported.
        assertFalse(EffectChangeChecker.isChangedForType(model(1, "/a", 0, 1), model(1, "/b", 0, 1), 1));
    }
}
