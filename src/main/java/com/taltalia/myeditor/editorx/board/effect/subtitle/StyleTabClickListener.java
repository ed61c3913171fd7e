/*
 * Adapts ClickBinder callbacks to SubtitleStyleEditView: each event's object is cast to View and
 * handed to onCallbackClick, so the event source must be a View.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class StyleTabClickListener implements ClickBinder.ClickCallback {
    private final SubtitleStyleEditView editView;

    public StyleTabClickListener(SubtitleStyleEditView styleEditView) {
        this.editView = styleEditView;
    }

    @Override
    public void onEvent(Object view) {
        editView.onCallbackClick((View) view);
    }
}
