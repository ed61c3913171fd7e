/*
 * Runnable that asks its FilterNormalSubView to scroll to the child template captured at
 * construction; it holds both references until it runs.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;

class FilterNormalApplyTask implements Runnable {

    private final FilterNormalSubView owner;

    private final TemplateChildUIBean childBean;

    public FilterNormalApplyTask(FilterNormalSubView owner, TemplateChildUIBean childBean) {
        this.owner = owner;
        this.childBean = childBean;
    }

    @Override
    public void run() {
        owner.scrollToChild(childBean);
    }
}
