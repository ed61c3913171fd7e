/*
 * Adapts ClickBinder callbacks to SubtitleStyleEditView: each event's object is cast to View and
 * handed to onFinishClick, so the event source must be a View.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class ColorTabClickListener implements ClickBinder.ClickCallback {
    private final SubtitleStyleEditView editView;

    public ColorTabClickListener(SubtitleStyleEditView styleEditView) {
        this.editView = styleEditView;
    }

    @Override
    public void onEvent(Object view) {
        editView.onFinishClick((View) view);
    }
}
