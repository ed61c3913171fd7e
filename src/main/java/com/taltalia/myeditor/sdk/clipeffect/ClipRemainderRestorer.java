package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.model.ClipModelV2;
import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps timeline effects on the pieces that remain when the clip at splitIndex is cut into the
 * trim ranges of remainClips (the first range stays at splitIndex, the others are inserted after
 * it). An effect on the cut clip goes to the piece that holds its source time, keeping its offset
 * inside that piece; one whose time falls in a removed part is removed. Effects on later clips
 * follow their clip. Built before the cut (firstClips is the clip list then), applied after it.
 */
public class ClipRemainderRestorer {
    private final EffectAnchors anchors;
    private final int splitIndex;
    private final int oldTrimStart;
    private final List<int[]> pieces = new ArrayList<>();

    public ClipRemainderRestorer(ModifyContext context, List<ClipModelV2> firstClips, List<ClipModelV2> remainClips, int splitIndex) {
        this.splitIndex = splitIndex;
        this.anchors = new EffectAnchors(context);
        ClipModelV2 oldClip = firstClips != null && splitIndex >= 0 && splitIndex < firstClips.size() ? firstClips.get(splitIndex) : null;
        this.oldTrimStart = oldClip == null ? 0 : oldClip.getClipTrimStart();
        // The caller removes the first range from its list later, so the ranges are copied now.
        if (remainClips != null) {
            for (ClipModelV2 clip : remainClips) {
                if (clip != null) {
                    pieces.add(new int[]{clip.getClipTrimStart(), clip.getClipTrimLength()});
                }
            }
        }
    }

    public boolean apply(ModifyContext context) {
        return anchors.relocate(context, new EffectAnchors.Mapper() {
            @Override
            public boolean map(EffectAnchors.Anchor anchor) {
                if (anchor.onTail || anchor.clipIndex < splitIndex) {
                    return true;
                }
                if (anchor.clipIndex > splitIndex) {
                    anchor.clipIndex += Math.max(pieces.size() - 1, 0);
                    return true;
                }
                int time = oldTrimStart + anchor.offset;
                for (int i = 0; i < pieces.size(); i++) {
                    int start = pieces.get(i)[0];
                    int length = pieces.get(i)[1];
                    if (time >= start && time < start + length) {
                        anchor.clipIndex = splitIndex + i;
                        anchor.offset = time - start;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public List<EffectDataModel> getDeletedEffects() {
        return anchors.deleted;
    }

    public List<EffectDataModel> getUpdatedEffects() {
        return anchors.updated;
    }
}
