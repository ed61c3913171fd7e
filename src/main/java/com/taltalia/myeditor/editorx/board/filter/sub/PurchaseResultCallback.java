package com.taltalia.myeditor.editorx.board.filter.sub;

import com.taltalia.myeditor.editorx.widget.magic.model.TemplateChildUIBean;

/**
 * Receives the purchase check result for a filter child (the sub views' click handlers:
 * onPurchaseResult(bean, paid)); the Rx consumers of this package hand their result on to it.
 */
interface PurchaseResultCallback {

    void onResult(TemplateChildUIBean childBean, Boolean success) throws Exception;
}
