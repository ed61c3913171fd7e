package com.taltalia.mobile.engine.modify;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Owner of the live storyboard: an operation that rebuilds hands it the storyboard to use from
 * now on (its new state on apply, the previous one on undo).
 */
public interface PositionData {
    void replaceStoryboard(QStoryboard storyboard);

    /** The operation changed clips in place: the clip list is read again and the listeners told. */
    void notifyClipChanged();

    /** The listeners refresh from the current storyboard. */
    void refresh();
}
