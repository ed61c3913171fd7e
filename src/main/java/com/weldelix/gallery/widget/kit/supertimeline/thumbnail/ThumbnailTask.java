/*
 * Base for queued thumbnail work whose ordering puts a higher level first and, within a level, the
 * newer task first. Two tasks count as equal when their keys match, which PriorityTaskQueue relies
 * on to replace duplicates.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail;

public abstract class ThumbnailTask implements Comparable, Runnable {

  public long createTime = System.currentTimeMillis();

  public abstract int getLevel();

  public abstract String getKey();

  public final int compareTask(ThumbnailTask task) {
    if (task == null) return -1;

    if (getLevel() > task.getLevel()) return -1;
    if (getLevel() < task.getLevel()) return 1;

    // For two tasks at the same level created at 1000 and 1005 ms, the one created at 1005 sorts
    // first.
    long result = createTime - task.createTime;
    if (result > 0) return -1;
    else if (result < 0) return 1;
    return 0;
  }

  @Override
  public int compareTo(Object o) {
    ThumbnailTask task = (ThumbnailTask) o;
    return compareTask(task);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof ThumbnailTask) {
      ThumbnailTask task = (ThumbnailTask) obj;
      return getKey().equals(task.getKey());
    } else {
      return false;
    }
  }
}
