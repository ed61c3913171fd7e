/*
 * Forwards a click on the store icon to the owning tab view's handleStoreClick, which notifies the
 * listener if one is set.
 */
package com.taltalia.myeditor.editorx.board.effect.ui.effectTab;

import android.view.View;

class StoreClickListener implements View.OnClickListener {
    private final EffectTabView tabView;

    public StoreClickListener(EffectTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        tabView.handleStoreClick(view);
    }
}
