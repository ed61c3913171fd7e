package com.weldelix.mobile.h5api.api;

import android.view.View;

/**
 * The handle of a page created by HybridService.createPage for a host that shows it itself (a
 * dialog): the view to put on screen, the exit question and the end of the page.
 */
public interface H5Controller {

    /** Asked when the page wants to close itself; false keeps it open. */
    interface ExitListener {
        boolean shouldExit();
    }

    View getContentView();

    void setExitListener(ExitListener listener);

    void destroy();
}
