/*
 * Marker extension of the editor view with no members of its own.
 */
package com.taltalia.myeditor.editorx.controller.views;

import com.taltalia.myeditor.editorx.controller.base.EditorView;

public interface EditorPanelHost extends EditorView {
}
