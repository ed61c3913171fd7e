/*
 * Forwards a ClickBinder click on the shadow off button to MoreView.onShadowOffClick, casting the
 * clicked object back to a View.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.more;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class ShadowOffListener implements ClickBinder.ClickCallback {
    private final MoreView moreView;

    public ShadowOffListener(MoreView moreView) {
        this.moreView = moreView;
    }

    @Override
    public void onClick(Object view) {
        moreView.onShadowOffClick((View) view);
    }
}
