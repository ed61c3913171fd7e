/*
 * Callback types for the dialog2 dialogs: a dismissal notification, and button taps that receive
 * the dialog itself.
 */
package com.taltalia.myeditor.xyui.dialog2;

public interface DialogCallbacks {
    interface DismissListener {
        void onDismiss();
    }

    interface ButtonClickListener {
        void onButtonClick(DialogCallbacks dialog);
    }
}
