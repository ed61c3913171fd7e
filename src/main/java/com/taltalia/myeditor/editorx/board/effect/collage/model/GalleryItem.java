/*
 * Serializable gallery entry that pairs an item type, a file path and a focus flag with its
 * MediaModel; serializing it also serializes the referenced MediaModel.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.model;

import com.weldelix.gallery.model.MediaModel;

import java.io.Serializable;

public class GalleryItem implements Serializable {

    public int itemType;
    public String path;
    public boolean bFocus;
    public MediaModel mediaModel;

    public GalleryItem(int itemType, String filePath, boolean bFocus, MediaModel model) {
        this.itemType = itemType;
        this.path = filePath;
        this.bFocus = bFocus;
        this.mediaModel = model;
    }
}
