/*
 * Lets callers drive an operations panel: item visibility and selection, title, enabled state,
 * state restore by mode, and access to its container view.
 */
package com.taltalia.myeditor.editor.callback;

import android.os.Bundle;
import android.view.ViewGroup;

public interface OpsCallback {
    void setItemVisible(int viewId, boolean visible);

    void setTitle(String title);

    void restoreState(int mode, Bundle bundle);

    void setEnabled(boolean enabled);

    void selectItem(int viewId);

    ViewGroup getContainerView();
}
