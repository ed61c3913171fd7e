/*
 * Passes ClickBinder clicks to the title view's publish handler; the sender is cast to View, so it
 * must be one.
 */
package com.taltalia.myeditor.editorx.widget;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class TitlePublishForwarder
        implements ClickBinder.ClickCallback
{
    private final EditorTitleView titleView;

    public TitlePublishForwarder(EditorTitleView titleView)
    {
        this.titleView = titleView;
    }

    @Override
    public void onClick(Object sender)
    {
        titleView.onPublishClick((View) sender);
    }
}
