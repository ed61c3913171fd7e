package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;

import java.util.List;

/**
 * Keeps timeline effects on their clips across a speed change. Built before the speed is set
 * (it takes the clip lengths and effect places then) and applied after it: an effect on a clip
 * whose play length changed is stretched with the clip (its offset and length scale with the
 * clip), effects on later clips follow their clip, and effects pushed past the end are removed.
 */
public class SpeedEffectTask {
    private final EffectAnchors anchors;
    private final int index;
    private final float speed;
    private final boolean allClips;

    public SpeedEffectTask(ModifyContext context, int index, float speed, boolean allClips) {
        this.index = index;
        this.speed = speed;
        this.allClips = allClips;
        this.anchors = new EffectAnchors(context);
    }

    public boolean apply(final ModifyContext context) {
        if (context == null || context.getStoryboard() == null || speed <= 0f) {
            return false;
        }
        return anchors.relocate(context, new EffectAnchors.Mapper() {
            @Override
            public boolean map(EffectAnchors.Anchor anchor) {
                if (anchor.onTail || (!allClips && anchor.clipIndex != index)) {
                    return true;
                }
                int oldLength = anchors.oldLength(anchor.clipIndex);
                int newLength = com.taltalia.mobile.engine.util.ClipUtils.getClipPlayLength(
                        com.taltalia.mobile.engine.util.ClipUtils.getClip(context.getStoryboard(), anchor.clipIndex));
                if (oldLength <= 0 || newLength == oldLength) {
                    return true;
                }
                float ratio = newLength / (float) oldLength;
                anchor.offset = Math.round(anchor.offset * ratio);
                // Only an effect that stays inside its clip is stretched; a longer one keeps its
                // length and is cut back at the end if needed.
                if (anchor.length > 0 && anchor.offset + Math.round(anchor.length * ratio) <= newLength) {
                    anchor.length = Math.round(anchor.length * ratio);
                }
                return true;
            }
        });
    }

    /** Effects moved or stretched by the last apply. */
    public List<EffectDataModel> getModifiedEffects() {
        return anchors.updated;
    }

    /** Effects removed by the last apply (they no longer fit the storyboard). */
    public List<EffectDataModel> getRelatedEffects() {
        return anchors.deleted;
    }
}
