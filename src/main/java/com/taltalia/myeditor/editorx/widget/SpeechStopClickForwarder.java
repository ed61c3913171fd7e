/*
 * Adapts a View click listener so each click, with the clicked view, goes to the speech status
 * view's stop handler.
 */
package com.taltalia.myeditor.editorx.widget;

import android.view.View;

class SpeechStopClickForwarder
        implements View.OnClickListener
{
    private final SpeechStatusView speechStatusView;

    public SpeechStopClickForwarder(SpeechStatusView speechStatusView)
    {
        this.speechStatusView = speechStatusView;
    }

    @Override
    public void onClick(View sender)
    {
        speechStatusView.onStopClick(sender);
    }
}
