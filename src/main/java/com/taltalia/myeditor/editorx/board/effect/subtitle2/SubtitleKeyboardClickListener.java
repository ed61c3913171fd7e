/*
 * This ClickBinder callback casts the clicked object to View and forwards it to
 * SubtitleKeyboardView.onDoneClick.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class SubtitleKeyboardClickListener implements ClickBinder.ClickCallback {
    private final SubtitleKeyboardView keyboardView;

    public SubtitleKeyboardClickListener(SubtitleKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onClicked(Object view) {
        // ClickBinder passes an Object, so a non-View here throws ClassCastException.
        keyboardView.onDoneClick((View) view);
    }
}
