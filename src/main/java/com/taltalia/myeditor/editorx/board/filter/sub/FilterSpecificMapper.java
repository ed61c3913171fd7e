/*
 * RxJava Function that casts each item to TemplateType and returns whatever its
 * FilterSpecificSubView's loadTemplates yields.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.templatex.TemplateType;

class FilterSpecificMapper implements io.reactivex.functions.Function {

    private final FilterSpecificSubView owner;

    public FilterSpecificMapper(FilterSpecificSubView owner) {
        this.owner = owner;
    }

    @Override
    public Object apply(Object type) {
        try {
            return owner.loadTemplates((TemplateType) type);
        } catch (Throwable thrown) {
            // apply declares nothing, so rethrow lets anything loadTemplates throws, checked
            // included, reach the Rx chain unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
