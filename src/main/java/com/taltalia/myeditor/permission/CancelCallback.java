/*
 * Callback run when the user declines or dismisses a permission rationale dialog.
 */
package com.taltalia.myeditor.permission;

public interface CancelCallback {
    void onCancelled();
}
