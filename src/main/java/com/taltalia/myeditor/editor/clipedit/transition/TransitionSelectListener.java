/*
 * Callbacks that the transition list raises for picks, store access, clip-limit checks and local
 * files.
 */
package com.taltalia.myeditor.editor.clipedit.transition;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

public interface TransitionSelectListener {
    void onTransitionPicked(EffectInfoModel info);

    void onOpenStoreClicked();

    boolean checkOnlyOneLimit();

    void onLocalFilePicked(String path);
}
