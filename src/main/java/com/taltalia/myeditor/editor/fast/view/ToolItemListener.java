/*
 * Receives the mode of a tapped quick-edit tool; -1 marks the more or exit entry.
 */
package com.taltalia.myeditor.editor.fast.view;

public interface ToolItemListener {
    void onToolSelected(int mode);
}
