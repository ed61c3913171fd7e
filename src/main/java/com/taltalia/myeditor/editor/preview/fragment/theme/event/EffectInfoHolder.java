/*
 * Wraps one EffectInfoModel passed to the constructor and hands it back unchanged through the
 * getter, since nothing reassigns it.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.event;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

public class EffectInfoHolder {
    private EffectInfoModel mEffectInfo;

    public EffectInfoHolder(EffectInfoModel mEffectInfo) {
        this.mEffectInfo = mEffectInfo;
    }

    public EffectInfoModel getEffectInfo() {
        return mEffectInfo;
    }
}
