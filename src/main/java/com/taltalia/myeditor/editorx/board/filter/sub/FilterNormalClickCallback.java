/*
 * Title-bar listener that forwards each back click to its FilterNormalSubView's onTitleBack and
 * keeps no state beyond that view.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.editorx.controller.title.TitleController;

class FilterNormalClickCallback implements TitleController.TitleClickListener {
    private final FilterNormalSubView owner;

    public FilterNormalClickCallback(FilterNormalSubView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onTitleBack();
    }
}
