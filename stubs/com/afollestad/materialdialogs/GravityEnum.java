// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core:0.9.6.0): served, but its
// dependencies are the old Android Support libraries, which are not. Built on android.app.AlertDialog
// with the members the code calls: title, content, up to three buttons with callbacks, a plain or
// single-choice list, an optional custom view, cancel and dismiss behaviour.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START, CENTER, END;

    public int getGravityInt() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
