package com.taltalia.myeditor.ui.dialog;

/**
 * The actions of a BaseDialog's buttons. Each button carries its action as the view tag, so a
 * dialog's onClick(View) can tell the buttons apart.
 */
public class DialogActions {

    public enum DialogAction {
        POSITIVE,
        NEGATIVE
    }
}
