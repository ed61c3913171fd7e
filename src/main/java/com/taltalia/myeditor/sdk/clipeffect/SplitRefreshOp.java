package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.modify.ModifyContext;

import java.util.List;

/**
 * Keeps timeline effects on their clips when the clip at clipIndex is split at splitPosition (in
 * the clip's play time, whose visible part runs from leftOffset to rightOffset): effects starting
 * before the split stay on the first part, effects after it go to the new second part with the
 * offset counted from the split, and effects on later clips follow their clip one place on.
 * Built before the split, run with doOperate after it.
 */
public class SplitRefreshOp {
    private final EffectAnchors anchors;
    private final int clipIndex;
    private final int splitPosition;
    private final int leftOffset;
    private final int rightOffset;

    public SplitRefreshOp(ModifyContext context, int clipIndex, int splitPosition, int leftOffset, int rightOffset) {
        this.clipIndex = clipIndex;
        this.splitPosition = splitPosition;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.anchors = new EffectAnchors(context);
    }

    public boolean doOperate(ModifyContext context) {
        final int firstLength = splitPosition - leftOffset;
        return anchors.relocate(context, new EffectAnchors.Mapper() {
            @Override
            public boolean map(EffectAnchors.Anchor anchor) {
                if (anchor.onTail) {
                    return true;
                }
                if (anchor.clipIndex > clipIndex) {
                    anchor.clipIndex++;
                } else if (anchor.clipIndex == clipIndex && anchor.offset >= firstLength) {
                    anchor.clipIndex++;
                    anchor.offset -= firstLength;
                }
                return true;
            }
        });
    }

    public List<EffectDataModel> getUpdateEffects() {
        return anchors.updated;
    }

    public List<EffectDataModel> getDeleteEffects() {
        return anchors.deleted;
    }
}
