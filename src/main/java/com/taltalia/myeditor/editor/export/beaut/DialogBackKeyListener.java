/*
 * Stateless key listener shared through INSTANCE; it delegates to VideoDescEditorDialog.onBackKey,
 * which consumes back key events and lets all other keys through.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public static final DialogBackKeyListener INSTANCE = new DialogBackKeyListener();

    public DialogBackKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return VideoDescEditorDialog.onBackKey(dialog, keyCode, event);
    }
}
