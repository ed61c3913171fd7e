/*
 * Adapts a ClickBinder callback to EditorTitleView by casting the clicked object to View and
 * passing it to onTitleItemClick; an object that is not a View throws ClassCastException.
 */
package com.taltalia.myeditor.editorx.widget;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class TitleViewClickListener implements ClickBinder.ClickCallback {
    private final EditorTitleView titleView;

    public TitleViewClickListener(EditorTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(Object view) {
        titleView.onTitleItemClick((View) view);
    }
}
