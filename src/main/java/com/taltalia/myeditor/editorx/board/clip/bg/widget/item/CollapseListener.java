/*
 * Forwards a ClickBinder tap to BGBaseItemView.collapse, passing the tapped view so that the click
 * is animated.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.item;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class CollapseListener implements ClickBinder.ClickCallback {
    private final BGBaseItemView target;

    public CollapseListener(BGBaseItemView target) {
        this.target = target;
    }

    @Override
    public void onClick(Object view) {
        this.target.collapse((View) view);
    }
}
