/*
 * A boolean drop check and a drop notification, each taking two TimelineItem values and a flag.
 */
package com.taltalia.myeditor.supertimeline.d;

import com.taltalia.myeditor.supertimeline.bean.TimelineItem;

public interface DragListener {
    void onDrop(TimelineItem from, TimelineItem to, boolean dropPosition);

    boolean canDrop(TimelineItem from, TimelineItem to, boolean dropPosition);
}
