/*
 * Adds a bubble type, default 0, and a thumbnail path to StoryBoardItemInfo.
 */
package com.taltalia.myeditor.template.model;

import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;

public class StoryBoardXytItemInfo extends StoryBoardItemInfo {
    public int mBubbleType = 0;
    public String mThumbPath = "";

    public StoryBoardXytItemInfo() {
    }
}
