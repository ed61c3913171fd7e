package com.taltalia.myeditor.timeline.fixed;

/**
 * Phase of a touch gesture, passed to TrimListener's onDrag and onTouch.
 */
public enum TouchAction {
    TouchDown,
    TouchMoving,
    TouchUp
}
