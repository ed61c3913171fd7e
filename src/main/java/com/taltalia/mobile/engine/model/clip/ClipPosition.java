package com.taltalia.mobile.engine.model.clip;

import com.taltalia.mobile.engine.model.ClipModelV2;

/**
 * Where a time falls in the storyboard: the clip index and the kind of clip there.
 */
public class ClipPosition {
    public int index;
    public ClipModelV2.ClipType mClipType = ClipModelV2.ClipType.NORMAL;
    public int position;

    public ClipPosition() {
    }

    public ClipPosition(int index, ClipModelV2.ClipType type) {
        this.index = index;
        this.mClipType = type;
    }
}
