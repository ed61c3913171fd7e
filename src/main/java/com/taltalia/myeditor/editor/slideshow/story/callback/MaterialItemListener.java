package com.taltalia.myeditor.editor.slideshow.story.callback;

/**
 * Taps on one material cell of a story module, by the material's index in the module.
 */
public interface MaterialItemListener {
    void onAddClick(int materialIndex);

    void onDeleteClick(int materialIndex);

    void onContentClick(int materialIndex);
}
