/*
 * Lets a host receive the subtitle customize panel's chosen font and style paths, readiness and
 * loading state, and supply a mini progress controller.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import com.taltalia.myeditor.editorx.controller.progress.MiniProgressController;

public interface SubtitleCustomizeCallback {
    void onFontSelected(String fontPath);

    void onStyleSelected(String xytPath);

    void onPanelReady();

    void setLoading(boolean isLoading);

    MiniProgressController getMiniMiniProgressBarHelper();
}
