/*
 * Common interface that lets clips, transitions, music and overlays report which ItemType they
 * are.
 */
package com.taltalia.myeditor.supertimeline.bean;

public interface TimelineItem {
    enum ItemType {
        Clip,
        Cross,
        Music,
        Pop
    }
    ItemType getItemType();
}
