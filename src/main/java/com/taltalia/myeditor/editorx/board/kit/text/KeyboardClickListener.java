/*
 * Click listener that sends every click to the KitTextKeyboardView it was built with, passing the
 * clicked view to dismiss.
 */
package com.taltalia.myeditor.editorx.board.kit.text;

import android.view.View;

class KeyboardClickListener implements View.OnClickListener {
    private final KitTextKeyboardView keyboardView;

    public KeyboardClickListener(KitTextKeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public void onClick(View v) {
        keyboardView.dismiss(v);
    }
}
