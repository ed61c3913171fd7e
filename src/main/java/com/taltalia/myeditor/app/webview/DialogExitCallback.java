/*
 * Shared exit listener for the H5 controller that answers with H5WebViewDialog.canExit(), which
 * returns false.
 */
package com.taltalia.myeditor.app.webview;

import com.weldelix.mobile.h5api.api.H5Controller;

class DialogExitCallback implements H5Controller.ExitListener {

    public static final DialogExitCallback INSTANCE = new DialogExitCallback();

    @Override
    public boolean shouldExit() {
        return H5WebViewDialog.canExit();
    }

}
