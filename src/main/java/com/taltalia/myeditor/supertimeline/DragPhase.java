/*
 * The three phases of a drag gesture, in order: Start, Ing, End.
 */
package com.taltalia.myeditor.supertimeline;

public enum DragPhase {
    Start,
    Ing,
    End
}
