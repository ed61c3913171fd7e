/*
 * Passes ClickBinder clicks to the title view's second back handler; the sender is cast to View,
 * so it must be one.
 */
package com.taltalia.myeditor.editorx.widget;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class TitleSecondBackForwarder
        implements ClickBinder.ClickCallback
{
    private final EditorTitleView titleView;

    public TitleSecondBackForwarder(EditorTitleView titleView)
    {
        this.titleView = titleView;
    }

    @Override
    public void onClick(Object sender)
    {
        titleView.onSecondBackClick((View) sender);
    }
}
