/*
 * Click handler bound to one VideoDescEditorView; a click passes the clicked view on to that
 * view's onCancelClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class VideoDescViewSecondClickListener implements View.OnClickListener {
    private final VideoDescEditorView editorView;

    public VideoDescViewSecondClickListener(VideoDescEditorView editorView) {
        this.editorView = editorView;
    }

    @Override
    public void onClick(View view) {
        editorView.onCancelClick(view);
    }
}
