package com.taltalia.myeditor.editor.slideshow.story.callback;

/**
 * Taps on a material of the story editor, by module index and material index.
 */
public interface SlideMaterialListener {
    void onAddClick(int moduleIndex, int materialIndex);

    void onDeleteClick(int moduleIndex, int materialIndex);

    void onContentClick(int moduleIndex, int materialIndex);
}
