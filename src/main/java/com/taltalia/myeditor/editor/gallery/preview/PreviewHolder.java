/*
 * Holds one preview item with its probed media info and selection flag.
 */
package com.taltalia.myeditor.editor.gallery.preview;

import com.taltalia.myeditor.sdk.display.probe.MediaInfo;

public class PreviewHolder {
    public MediaInfo state = new MediaInfo();
    public boolean selected;
    public PreviewItem item;
}
