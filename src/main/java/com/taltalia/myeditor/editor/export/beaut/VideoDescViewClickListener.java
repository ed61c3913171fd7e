/*
 * Click handler bound to one VideoDescEditorView; a click passes the clicked view on to that
 * view's onConfirmClick.
 */
package com.taltalia.myeditor.editor.export.beaut;

import android.view.View;

class VideoDescViewClickListener implements View.OnClickListener {
    private final VideoDescEditorView editorView;

    public VideoDescViewClickListener(VideoDescEditorView editorView) {
        this.editorView = editorView;
    }

    @Override
    public void onClick(View view) {
        editorView.onConfirmClick(view);
    }
}
