/*
 * RxJava Function that casts each incoming item to TemplateType and returns the owner view's
 * queryRecent result; any other item type fails with ClassCastException.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.templatex.TemplateType;

class FilterNormalMapper implements io.reactivex.functions.Function {

    private final FilterNormalSubView owner;

    public FilterNormalMapper(FilterNormalSubView owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object type) throws Exception {
        return owner.queryRecent((TemplateType) type);
    }
}
