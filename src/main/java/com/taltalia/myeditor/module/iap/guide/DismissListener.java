package com.taltalia.myeditor.module.iap.guide;

/**
 * This is package-private, so only types in the guide package can implement it.
 */
interface DismissListener {

    /**
     * Called when dismissed.
     */
    void onDismiss();

}
