/*
 * Plain event object carrying one string, stored unchanged by its constructor.
 */
package com.taltalia.myeditor.router.editor.export;

public class ExportVideoCoverEvent {

    public String videoCover;

    public ExportVideoCoverEvent(String videoCover) {
        this.videoCover = videoCover;
    }
}
