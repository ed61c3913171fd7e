/*
 * Hides the soft keyboard through InputMethodManager, which needs a window token taken from a view
 * of the activity's window.
 */
package com.taltalia.myeditor.editor.slideshow.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard handling of the slideshow text editor.
 */
public final class InputMethodHelper {
    private InputMethodHelper() {
    }

    /**
     * Hides the soft keyboard of the window the context belongs to.
     */
    public static void hideKeyboard(Context context) {
        // Only an Activity has a window to take a token from; any other context does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        // With no focused view the decor view still carries the window's token; a null window
        // leaves nothing to hide.
        if (focus == null) {
            focus = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
