/*
 * Holds one editor tool entry: a mode number, an integer cover resource id, a title string and two
 * flags, with enable starting true and bHightL false unless the four-argument constructor sets it.
 */
package com.taltalia.myeditor.editor.common.model;

import java.io.Serializable;

public class EditorToolItem implements Serializable {
    public int mode;
    public int coverResID;
    /**
     * Holds the specTitle string passed to either constructor.
     */
    public String titleResID;

    /**
     * Neither constructor touches this, so callers change it directly.
     */
    public boolean enable = true;
    public boolean bHightL;

    public EditorToolItem(int mode, int coverResID, String specTitle) {
        this.mode = mode;
        this.coverResID = coverResID;
        titleResID = specTitle;
    }

    public EditorToolItem(int mode, int coverResID, String specTitle, boolean highL) {
        this.mode = mode;
        this.coverResID = coverResID;
        titleResID = specTitle;
        this.bHightL = highL;
    }
}
