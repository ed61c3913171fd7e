/*
 * Holds a folder's name, parent path and items; the getter hands out the live list, so edits
 * through it change the group.
 */
package com.taltalia.myeditor.videoeditor.model;

import java.util.ArrayList;

/**
 * A group (folder) of local media items.
 */
public class MediaGroupItem {
    public String strGroupDisplayName;
    public String strParentPath;
    public ArrayList<ExtMediaItem> mediaItemList = new ArrayList<>();

    public ArrayList<ExtMediaItem> getMediaItemList() {
        return mediaItemList;
    }
}
