/*
 * Click listener that passes the clicked view straight to its FilterNormalSubView's
 * openTemplateStore, holding only the owner reference.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import android.view.View;

class FilterNormalClickListener implements View.OnClickListener {

    private final FilterNormalSubView owner;

    public FilterNormalClickListener(FilterNormalSubView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openTemplateStore(v);
    }
}
