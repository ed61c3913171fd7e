/*
 * Bridges ClickBinder events to SubtitleStyleEditView.onIconSelected, pairing the SimpleIconView
 * fixed at construction with the clicked object cast to View, so one instance serves one icon.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconView;
import com.galtafen.framework.timer.ClickBinder;

class IconClickListener implements ClickBinder.ClickCallback {
    private final SubtitleStyleEditView editView;
    private final SimpleIconView iconView;

    public IconClickListener(SubtitleStyleEditView editView, SimpleIconView iconView) {
        this.editView = editView;
        this.iconView = iconView;
    }

    @Override
    public void onEvent(Object view) {
        editView.onIconSelected(iconView, (View) view);
    }
}
