/*
 * Event carrying the identifier of a thumbnail segment just handled.
 */
package com.taltalia.myeditor.editor.widget.timeline;

public class ThumbEvent {
    public int position;

    public ThumbEvent(int position) {
        this.position = position;
    }
}
