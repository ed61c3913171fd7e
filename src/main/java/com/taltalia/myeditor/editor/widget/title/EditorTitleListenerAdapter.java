package com.taltalia.myeditor.editor.widget.title;

/**
 * Implements every EditorTitleListener callback as an empty method, so a subclass overrides only
 * the taps it cares about and the rest do nothing.
 */
public class EditorTitleListenerAdapter implements EditorTitleListener {

    @Override
    public void onBackClick() {

    }

    @Override
    public void onDraftClick() {

    }

    @Override
    public void onPublishClick() {

    }

    @Override
    public void onEditLessonClick() {

    }

    @Override
    public void onUndoClick() {

    }

    @Override
    public void onRedoClick() {

    }
}
