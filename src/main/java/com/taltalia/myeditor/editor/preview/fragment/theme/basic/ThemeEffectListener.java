/*
 * Callbacks that each ThemeEffectItem uses to ask about scene and support state, and to report
 * effect and scene choices.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.basic;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

public interface ThemeEffectListener {
    boolean hasSceneEffects();
    void postEffectEvent(EffectInfoModel themeItem);
    boolean isSupported(EffectInfoModel model);
    void onSceneSelected(EffectInfoModel model);
}
