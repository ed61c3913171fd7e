/*
 * Runnable that calls centerOnChild on its FilterNormalSubView for the child bean captured when
 * the task was built; both references stay held until it runs.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;

class FilterNormalRefreshTask implements Runnable {

    private final FilterNormalSubView owner;

    private final TemplateChildUIBean childBean;

    public FilterNormalRefreshTask(FilterNormalSubView owner, TemplateChildUIBean childBean) {
        this.owner = owner;
        this.childBean = childBean;
    }

    @Override
    public void run() {
        owner.centerOnChild(childBean);
    }
}
