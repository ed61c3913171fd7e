/*
 * Holds one template cell's display data and type; WatermarkBoard picks its click action by type
 * (1 none, 2 saved file, 3 add image, 4/5 built-in).
 */
package com.taltalia.myeditor.editorx.board.clip.watermark;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class WatermarkItem {
    public int iconRes;
    public Drawable thumbnail;
    /**
     * Built-in cells replace this with a fixed pixel width.
     */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public String title;
    public int type;
    public int customIconRes;
    public String filePath;
    public int badgeType;
}
