package com.taltalia.myeditor.sdk.clipeffect;

import com.taltalia.mobile.engine.model.EffectDataModel;
import com.taltalia.mobile.engine.model.clip.CrossInfo;
import com.taltalia.mobile.engine.modify.ModifyContext;

import java.util.List;

/**
 * Keeps timeline effects on their clips when transitions change (a theme's head/tail transition or
 * the one at a clip, or all of them on a reload): a transition changes how much neighbouring clips
 * overlap, so every clip start can move. Built before the change, run with doOperate after it.
 */
public class ThemeRefreshOp {
    private final EffectAnchors anchors;
    private final String themeType;
    private final CrossInfo crossInfo;
    private final boolean reloading;

    public ThemeRefreshOp(ModifyContext context, String themeType, CrossInfo crossInfo, boolean reloading) {
        this.themeType = themeType;
        this.crossInfo = crossInfo;
        this.reloading = reloading;
        this.anchors = new EffectAnchors(context);
    }

    public boolean doOperate(ModifyContext context) {
        return anchors.relocate(context, new EffectAnchors.Mapper() {
            @Override
            public boolean map(EffectAnchors.Anchor anchor) {
                // The clips stay where they are in the list; only their starts move.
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
