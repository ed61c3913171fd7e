/*
 * Callback contract for confirm, close, toggle and cancel dialog events.
 */
package com.taltalia.myeditor.xyui.dialog;

public interface ActionListener {
    void onConfirm();

    void onCloseClick();

    void onToggled(boolean toggled);

    void onCancel();
}
