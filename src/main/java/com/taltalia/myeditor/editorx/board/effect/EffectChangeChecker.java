/*
 * Static checks of whether an effect's data changed between an old and a new EffectDataModel,
 * chosen by numeric group id. Each per-type check treats a null new model as changed and otherwise
 * negates now.isDataEquals(old).
 */
package com.taltalia.myeditor.editorx.board.effect;

import com.taltalia.mobile.engine.model.EffectDataModel;

/**
 * Helper to compare effect data models and detect changes (sticker/subtitle/fx)
 */
public class EffectChangeChecker {
    public static boolean isStickerChanged(EffectDataModel old, EffectDataModel now) {
        // now is checked first because isDataEquals is called on it.
        if (now == null) return true;
        return !now.isDataEquals(old);
    }

    public static boolean isSubtitleChanged(EffectDataModel old, EffectDataModel now) {
        if (now == null) return true;
        return !now.isDataEquals(old);
    }

    public static boolean isFxChanged(EffectDataModel old, EffectDataModel now) {
        if (now == null) return true;
        return !now.isDataEquals(old);
    }

    public static boolean isType40Changed(EffectDataModel old, EffectDataModel now) {
        if (now == null) return true;
        return !now.isDataEquals(old);
    }

    public static boolean isType20Changed(EffectDataModel old, EffectDataModel now) {
        if (now == null) return true;
        return !now.isDataEquals(old);
    }

    /**
     * Compare old and new EffectDataModel and determine whether
     * the data has changed for the given group type
     */
    public static boolean isChangedForType(EffectDataModel old, EffectDataModel now, int groupId) {
        // A null old model means no change, even when now is null. With group 3, a non-null old
        // model and a null now, the result is true. Ids other than 8, 3, 6, 40 and 20 always give
        // false.
        if (old == null) return false;
        if (groupId == 8) return isStickerChanged(old, now);
        if (groupId == 3) return isSubtitleChanged(old, now);
        if (groupId == 6) return isFxChanged(old, now);
        if (groupId == 40) return isType40Changed(old, now);
        if (groupId == 20) return isType20Changed(old, now);
        return false;
    }
}
