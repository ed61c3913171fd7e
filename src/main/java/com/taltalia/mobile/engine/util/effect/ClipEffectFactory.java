package com.taltalia.mobile.engine.util.effect;

import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QEffect;

/** Effects applied on one clip. */
public class ClipEffectFactory {

    /** The index-th effect of the group on the clip, or null. */
    public static QEffect getEffect(QClip clip, int group, int index) {
        return BubbleStateFactory.getEffect(clip, group, index);
    }
}
