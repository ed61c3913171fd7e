/*
 * Adapts a View click listener so each click, with the clicked view, goes to the speech status
 * view's hide handler.
 */
package com.taltalia.myeditor.editorx.widget;

import android.view.View;

class SpeechHideClickForwarder
        implements View.OnClickListener
{
    private final SpeechStatusView speechStatusView;

    public SpeechHideClickForwarder(SpeechStatusView speechStatusView)
    {
        this.speechStatusView = speechStatusView;
    }

    @Override
    public void onClick(View sender)
    {
        speechStatusView.onHideClick(sender);
    }
}
