package com.taltalia.myeditor.common.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A small popup shown under an anchor view (the editor panels' option menus); dismiss() closes
 * it.
 */
public class PopupMenu extends PopupWindow {

    public PopupMenu(Context context) {
        super(context);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public PopupMenu(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setOutsideTouchable(true);
    }

    /** Shows the menu under the anchor, offset by (x, y). */
    public void show(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
    }
}
