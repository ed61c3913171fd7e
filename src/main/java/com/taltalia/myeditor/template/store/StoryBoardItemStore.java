package com.taltalia.myeditor.template.store;

/**
 * Alias of template.storyboard.StoryBoardItemStore under the name an effect panel imports; the
 * static lists are the same ones.
 */
public class StoryBoardItemStore extends com.taltalia.myeditor.template.storyboard.StoryBoardItemStore {

    protected StoryBoardItemStore() {
    }
}
