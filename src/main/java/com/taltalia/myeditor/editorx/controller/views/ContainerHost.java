/*
 * Editor view that also exposes a container view group and accepts an integer panel state.
 */
package com.taltalia.myeditor.editorx.controller.views;

import android.view.ViewGroup;

import com.taltalia.myeditor.editorx.controller.base.EditorView;

public interface ContainerHost extends EditorView {
    ViewGroup getContainer();
    void setPanelState(int state);
}
