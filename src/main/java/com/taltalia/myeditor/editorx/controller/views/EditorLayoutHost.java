/*
 * Editor view that also exposes separate top and bottom relative layouts beside the root layout.
 */
package com.taltalia.myeditor.editorx.controller.views;

import android.widget.RelativeLayout;

import com.taltalia.myeditor.editorx.controller.base.EditorView;

public interface EditorLayoutHost extends EditorView {
    RelativeLayout getTopLayout();

    RelativeLayout getBottomLayout();
}
