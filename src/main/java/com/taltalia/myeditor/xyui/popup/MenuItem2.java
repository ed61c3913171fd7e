/*
 * Plain holder for one popup menu entry: its label, an optional icon and an optional click
 * callback.
 */
package com.taltalia.myeditor.xyui.popup;

import android.graphics.drawable.Drawable;
import android.view.View;

public class MenuItem2 {
    public String title;
    public Drawable icon;
    public View.OnClickListener clickListener;
}
