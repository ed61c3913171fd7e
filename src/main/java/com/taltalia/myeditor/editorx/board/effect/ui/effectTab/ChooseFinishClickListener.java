/*
 * Forwards a click on the finish area to the owning tab view's handleChooseFinish, passing the
 * clicked view through.
 */
package com.taltalia.myeditor.editorx.board.effect.ui.effectTab;

import android.view.View;

class ChooseFinishClickListener implements View.OnClickListener {
    private final EffectTabView tabView;

    public ChooseFinishClickListener(EffectTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public void onClick(View view) {
        tabView.handleChooseFinish(view);
    }
}
