/*
 * Editor-action listener that passes each IME action to KitTextKeyboardView.isEnterKey and returns
 * its answer as whether the action was consumed.
 */
package com.taltalia.myeditor.editorx.board.kit.text;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {

    public static final EditorActionHandler INSTANCE = new EditorActionHandler();

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return KitTextKeyboardView.isEnterKey(v, actionId, event);
    }
}
