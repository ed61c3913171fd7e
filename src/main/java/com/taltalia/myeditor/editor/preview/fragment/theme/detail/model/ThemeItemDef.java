/*
 * Integer codes for theme items: three item kinds, where TYPE_NORMAL is the builder default, and
 * three download states.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail.model;

public class ThemeItemDef {
    public static final int TYPE_NORMAL = 0; // normal item
    public static final int TYPE_ORIGIN = 1; // original item
    public static final int TYPE_MORE = 2;

    public static final int DOWNLOAD_STATUS_DOWNLOADED = 0;
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOAD = 2;
}
