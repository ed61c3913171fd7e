/*
 * RxJava Consumer that reports a purchase result: each emitted item is cast to Boolean and handed,
 * with the captured child bean, to PurchaseResultCallback.onResult.
 */
package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;

class FilterSpecificConsumer implements io.reactivex.functions.Consumer {

    private final PurchaseResultCallback callbackOwner;

    private final TemplateChildUIBean childBean;

    public FilterSpecificConsumer(PurchaseResultCallback callbackOwner, TemplateChildUIBean childBean) {
        this.callbackOwner = callbackOwner;
        this.childBean = childBean;
    }

    @Override
    public void accept(Object success) {
        try {
            callbackOwner.onResult(childBean, (Boolean) success);
        } catch (Throwable thrown) {
            // T is inferred as RuntimeException and the cast is unchecked, so any checked or
            // unchecked throwable from onResult leaves accept unchanged.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
