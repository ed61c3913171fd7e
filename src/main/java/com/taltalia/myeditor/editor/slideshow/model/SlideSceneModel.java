package com.taltalia.myeditor.editor.slideshow.model;

/**
 * A scene of a funny template, by its index in the template.
 */
public class SlideSceneModel extends SlideModel {
    private final int index;

    public SlideSceneModel(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
