/*
 * Hooks a subtitle panel uses to learn whether it is enabled, report that it was shown, apply a
 * roll or effect, and query or move focus between indexes.
 */
package com.taltalia.myeditor.editor.effects.bubble.subtitle;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.sdk.model.template.RollInfo;

public interface SubtitleListener {

    public void onPanelShown();

    public boolean isPanelEnabled();

    public void applyRoll(RollInfo rollInfo);

    public void applyEffect(EffectInfoModel effectInfoModel);

    public int getCurFocusIndex();

    public boolean canFocusIndex(int index);

    public void setFocusIndex(int index);
}
