/*
 * Title-bar listener installed during an adjust session; each click calls
 * FilterParamAdjustSubView.onTitleBack, which may show the save dialog.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.editorx.controller.title.TitleController;

class ParamAdjustClickCallback implements TitleController.TitleClickListener {
    private final FilterParamAdjustSubView owner;

    public ParamAdjustClickCallback(FilterParamAdjustSubView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onTitleBack();
    }
}
