package com.taltalia.myeditor.editor.widget.picker.adapter;

/**
 * What the gallery board's media grid (MediaAdapter2) reports: a pick begins, the "open gallery"
 * cell was tapped, a file was picked.
 */
public interface MediaPickListener {
    void onPickStart();

    void onOpenGallery();

    void onItemPicked(String filePath);
}
