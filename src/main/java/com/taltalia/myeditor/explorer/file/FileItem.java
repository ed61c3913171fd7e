package com.taltalia.myeditor.explorer.file;

import android.graphics.drawable.Drawable;

/**
 * One row of the file explorer: a folder or file (its path relative to the current folder, such
 * as "/Music"), its icon, and whether it is ticked. LAST_DIR is the row that leads one folder up.
 */
public class FileItem {

    public enum FileItemType {
        LAST_DIR,
        DIREC_OR_FILE
    }

    private final String filePath;
    private final Drawable icon;
    private final FileItemType type;
    private boolean selectable;

    public FileItem(String filePath, Drawable icon, FileItemType type) {
        this.filePath = filePath;
        this.icon = icon;
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    /** The last part of the path ("/Music/a.mp3" gives "a.mp3"). */
    public String getFileName() {
        if (filePath == null) {
            return "";
        }
        int slash = filePath.lastIndexOf('/');
        return slash >= 0 ? filePath.substring(slash + 1) : filePath;
    }

    public Drawable getIcon() {
        return icon;
    }

    public FileItemType getType() {
        return type;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
