/*
 * Forwards clicks from a ClickBinder callback to the alpha handler of CollageOpView2, casting the
 * target to a View.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class CollageOpView2Listener implements ClickBinder.ClickCallback
{
    private final CollageOpView2 opView2;

    public CollageOpView2Listener( CollageOpView2 opView2)
    {
        this.opView2 = opView2;
    }

    @Override
    public void onClick( Object target) {
        opView2.onAlphaClick( (View) target);
    }
}
