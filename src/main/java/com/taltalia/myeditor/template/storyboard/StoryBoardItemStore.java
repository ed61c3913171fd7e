package com.taltalia.myeditor.template.storyboard;

import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;

import java.util.ArrayList;

/**
 * The sticker/gif items of the story board shared by the sticker screens: the template manager's
 * Giphy grid adds a downloaded gif here and removes a deleted one.
 */
public class StoryBoardItemStore {
    public static ArrayList<StoryBoardItemInfo> itemInfoList = new ArrayList<StoryBoardItemInfo>();

    protected StoryBoardItemStore() {
    }
}
