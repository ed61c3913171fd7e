package com.weldelix.gallery.eeyeful

import com.weldelix.gallery.eeyeful.model.SearchTextInfo
import io.reactivex.functions.Predicate

/**
 * Passes only search text changes that did not come from the input field.
 */
object NotFromUiFilter : Predicate<SearchTextInfo> {

    /**
     * Items with isFromUi true are dropped, so typed text is never written back into the field
     * that produced it.
     */
    override fun test(it: SearchTextInfo): Boolean {
        return !it.isFromUi
    }
}
