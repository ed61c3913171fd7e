package com.taltalia.mobile.engine.util.effect;

import com.taltalia.mobile.engine.helper.EngineHelper;

import xiaoying.engine.clip.QEffect;
import xiaoying.engine.storyboard.QStoryboard;

/** Values read from storyboard effects. */
public class EffectUtils {

    /** The blend (mix) template path of effect index of the group; null when there is none. */
    public static String getPipMixPath(QStoryboard storyboard, int group, int index) {
        QEffect effect = BubbleStateFactory.getEffect(storyboard, group, index);
        Object path = effect == null ? null : effect.getProperty(EngineHelper.PROP_MIX_PATH);
        return path instanceof String ? (String) path : null;
    }
}
