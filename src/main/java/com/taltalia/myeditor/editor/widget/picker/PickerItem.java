package com.taltalia.myeditor.editor.widget.picker;

/**
 * One cell of the editor's gallery board lists (MediaAdapter2): a media file by path, and whether
 * it is the focused (last picked) one. type 0 is a media file.
 */
public class PickerItem {
    private int type;
    private String path;
    private boolean focused;

    public PickerItem(int type, String path, boolean focused) {
        this.type = type;
        this.path = path;
        this.focused = focused;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
