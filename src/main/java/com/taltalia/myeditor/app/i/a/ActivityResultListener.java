/*
 * Forwards activity results from an H5Activity to PluginHandler.onPageActivityResult, together
 * with the page object captured at construction.
 */
package com.taltalia.myeditor.app.i.a;

import android.content.Intent;

import com.weldelix.mobile.h5core.ui.H5Activity;

class ActivityResultListener implements H5Activity.PageListener {

    private final PluginHandler handler;
    private final com.weldelix.mobile.h5api.api.j page;

    public ActivityResultListener(PluginHandler handler, com.weldelix.mobile.h5api.api.j page) {
        this.handler = handler;
        this.page = page;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handler.onPageActivityResult(page, requestCode, resultCode, data);
    }
}
