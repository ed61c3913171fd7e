/*
 * Receives per-view-id changes to the hidden, selected, expanded and enabled flags, plus a reset
 * notification.
 */
package com.taltalia.myeditor.editor.callback;

public interface ItemStateListener {
    void setItemHidden(int viewId, boolean hidden);

    void setItemSelected(int viewId, boolean selected);

    void setItemExpanded(int viewId, boolean expanded);

    void setItemEnabled(int viewId, boolean enabled);

    void onReset();
}
