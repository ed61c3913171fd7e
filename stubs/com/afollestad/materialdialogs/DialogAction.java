// Stand-in for material-dialogs 0.9.x (com.afollestad.material-dialogs:core:0.9.6.0): served, but its
// dependencies are the old Android Support libraries, which are not. Built on android.app.AlertDialog
// with the members the code calls: title, content, up to three buttons with callbacks, a plain or
// single-choice list, an optional custom view, cancel and dismiss behaviour.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
