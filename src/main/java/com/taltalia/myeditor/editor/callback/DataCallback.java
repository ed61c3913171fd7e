/*
 * Contract for testing whether data fits an item, binding it and later updating it, keyed by view
 * id.
 */
package com.taltalia.myeditor.editor.callback;

public interface DataCallback {
    boolean canHandleItem(int viewId, Object data);

    void bindItem(int viewId, Object data);

    void updateItem(int viewId, Object extra);
}
