/*
 * Callbacks EditorTitle fires, one per title-bar control, each only when a listener is set.
 */
package com.taltalia.myeditor.editor.widget.title;

public interface EditorTitleListener {

    void onBackClick();

    void onDraftClick();

    void onPublishClick();

    //编辑课程
    void onEditLessonClick();

    void onUndoClick();

    void onRedoClick();
}
