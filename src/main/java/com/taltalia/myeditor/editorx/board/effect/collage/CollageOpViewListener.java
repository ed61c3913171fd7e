/*
 * Forwards clicks from a ClickBinder callback to the opacity handler of CollageOpView, casting the
 * target to a View.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class CollageOpViewListener implements ClickBinder.ClickCallback
{
    private final CollageOpView opView;

    public CollageOpViewListener( CollageOpView opView)
    {
        this.opView = opView;
    }

    @Override
    public void onClick( Object target) {
        opView.onOpacityClick( (View) target);
    }
}
