package com.taltalia.myeditor.timeline.fixed;

/**
 * Which edge of a trim range a drag moves; passed to TrimListener.onDrag.
 */
public enum DragSide {
    DragLeft,
    DragRight
}
