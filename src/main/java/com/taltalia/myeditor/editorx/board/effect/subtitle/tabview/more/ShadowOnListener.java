/*
 * Forwards a ClickBinder click on the shadow on button to MoreView.onShadowOnClick, casting the
 * clicked object back to a View.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.more;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class ShadowOnListener implements ClickBinder.ClickCallback {
    private final MoreView moreView;

    public ShadowOnListener(MoreView moreView) {
        this.moreView = moreView;
    }

    @Override
    public void onClick(Object view) {
        moreView.onShadowOnClick((View) view);
    }
}
