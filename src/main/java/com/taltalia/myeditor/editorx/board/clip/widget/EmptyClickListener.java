/*
 * A single shared listener whose clicks go to BaseActionBottomBar.onDefaultClick, which does
 * nothing, so the bar takes taps without acting on them.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    public static final EmptyClickListener instance = new EmptyClickListener();

    public EmptyClickListener()
    {
    }

    @Override
    public void onClick(View view)
    {
        BaseActionBottomBar.onDefaultClick(view);
    }
}
