package com.taltalia.myeditor.editorx.widget;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

/**
 * Passes ClickBinder clicks to onRedoClick; the sender is cast, so it must be a View.
 */
class TitleRedoForwarder
        implements ClickBinder.ClickCallback
{
    private final EditorTitleView titleView;

    public TitleRedoForwarder(EditorTitleView titleView)
    {
        this.titleView = titleView;
    }

    @Override
    public void onClick(Object sender)
    {
        titleView.onRedoClick((View) sender);
    }
}
