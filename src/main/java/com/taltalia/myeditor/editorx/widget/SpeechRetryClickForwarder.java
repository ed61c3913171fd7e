/*
 * Adapts a View click listener so each click, with the clicked view, goes to the speech status
 * view's retry handler.
 */
package com.taltalia.myeditor.editorx.widget;

import android.view.View;

class SpeechRetryClickForwarder
        implements View.OnClickListener
{
    private final SpeechStatusView speechStatusView;

    public SpeechRetryClickForwarder(SpeechStatusView speechStatusView)
    {
        this.speechStatusView = speechStatusView;
    }

    @Override
    public void onClick(View sender)
    {
        speechStatusView.onRetryClick(sender);
    }
}
