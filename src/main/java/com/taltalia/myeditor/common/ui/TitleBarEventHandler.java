package com.taltalia.myeditor.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Click handler of the data-bound title bar: the back button closes the screen.
 */
public class TitleBarEventHandler {

    public void onBackClick(View view) {
        Context c = view == null ? null : view.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            ((Activity) c).onBackPressed();
        }
    }
}
