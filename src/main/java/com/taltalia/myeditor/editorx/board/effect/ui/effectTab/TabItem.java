package com.taltalia.myeditor.editorx.board.effect.ui.effectTab;

/**
 * One tab of a media picker row (the collage board's photo "1", video "2" and GIF "3" tabs): the
 * title shown and the id the adapter switches on.
 */
public class TabItem {

    private final String name;
    private final String id;

    public TabItem(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
