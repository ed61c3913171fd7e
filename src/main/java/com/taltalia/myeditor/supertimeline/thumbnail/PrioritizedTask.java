/*
 * Base for runnable work kept in priority order: compareTo sorts higher levels first and, within a
 * level, later creationTime first, so PriorityTaskQueue runs new high-level tasks before old ones.
 * Equality compares getKey only.
 */
package com.taltalia.myeditor.supertimeline.thumbnail;

public abstract class PrioritizedTask implements Comparable, Runnable {

    public long creationTime = System.currentTimeMillis();

    /**
     * get the specific key of an item
     *
     * @return a string key
     */
    public abstract String getKey();

    /**
     * Negative means this task sorts first; a null other counts as lower. E.g. level 2 against
     * level 1 gives -1, and two level-1 tasks give -1 for the later-created one.
     */
    public final int comparePriority(PrioritizedTask other) {
        if (other == null)
            return -1;
        if (this.getLevel() > other.getLevel())
            return -1;
        if (this.getLevel() < other.getLevel())
            return 1;
        if (this.creationTime > other.creationTime)
            return -1;
        if (this.creationTime < other.creationTime)
            return 1;
        return 0;
    }

    /**
     * get the priority level
     *
     * @return an int level number
     */
    public abstract int getLevel();

    public int compareTo(Object o) {
        return comparePriority((PrioritizedTask) o);
    }

    public boolean equals(Object o) {
        if (o instanceof PrioritizedTask)
            return getKey().equals(((PrioritizedTask) o).getKey());
        return false;
    }
}
