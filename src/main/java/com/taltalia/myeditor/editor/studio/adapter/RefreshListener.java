/*
 * Callback with a single method, onRefresh, used to signal that data should be refreshed.
 */
package com.taltalia.myeditor.editor.studio.adapter;

/**
 * 刷新数据回调
 *
 */
public interface RefreshListener {
    void onRefresh();
}
