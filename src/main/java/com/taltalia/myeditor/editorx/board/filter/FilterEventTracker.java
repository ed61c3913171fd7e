package com.taltalia.myeditor.editorx.board.filter;

/**
 * Events of the specific (effect) filter list; the events themselves are FilterLogger's.
 */
public final class FilterEventTracker {

    private FilterEventTracker() {
    }

    /** An effect filter applied from the list or (isRecent) from the recent row. */
    public static void trackApply(String name, String ttid, String groupName, boolean isRecent) {
        FilterLogger.logEffectFilterClick(name, ttid, groupName, isRecent);
    }

    /** The effect filter panel was confirmed (isAll: the filter went to every clip). */
    public static void trackCommit(String name, String ttid, String groupName, boolean isAll) {
        FilterLogger.logEffectFilterAdd(name, ttid, groupName, isAll);
    }
}
