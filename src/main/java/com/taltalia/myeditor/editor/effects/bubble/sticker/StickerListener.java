/*
 * Callbacks a sticker picker uses to hand chosen effects and file paths to its owner, check
 * whether a template roll can be used, and ask for refreshes.
 */
package com.taltalia.myeditor.editor.effects.bubble.sticker;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.sdk.model.template.RollInfo;

public interface StickerListener {
    public boolean isRollAvailable(RollInfo rollInfo);

    public void applyEffect(EffectInfoModel effectInfoModel);

    public void refreshDisplay();

    public void onSelectionChanged();

    public void updatePath(String filePath);
}
