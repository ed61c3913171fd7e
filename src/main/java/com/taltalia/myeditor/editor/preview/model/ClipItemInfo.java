package com.taltalia.myeditor.editor.preview.model;

import android.graphics.Bitmap;

/**
 * A cell of the clip strip of the older editor: thumbnail, kind, length, transition length and
 * its state (0 normal ...), focus, selection and audio switches.
 */
public class ClipItemInfo {
    public Bitmap bmpThumbnail;
    public boolean isImage;
    public boolean isGif;
    public long lDuration;
    public long lTransDuration;
    public int state;
    public boolean bFocus;
    public boolean bSelected;
    public boolean bAudioEnable = true;
    public boolean bAudioOn = true;

    public ClipItemInfo() {
    }
}
