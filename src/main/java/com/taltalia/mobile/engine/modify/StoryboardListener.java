package com.taltalia.mobile.engine.modify;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Hears what happens to the live storyboard: replaced by another, changed (and whether to save),
 * or in need of a refresh of its effect data.
 */
public interface StoryboardListener {
    void onStoryboardReplaced(QStoryboard storyboard);

    void onStoryboardChanged(QStoryboard storyboard, boolean toSave);

    void onRefresh();
}
