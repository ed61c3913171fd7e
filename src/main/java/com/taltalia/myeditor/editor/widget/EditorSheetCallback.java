package com.taltalia.myeditor.editor.widget;

/**
 * Result of the editor's exit sheet (EditorExitSheetView): 4 draft, 5 exit, 6 cancel.
 * The sheet reports through onSheetItemClick, the editor presenter implements onSheetResult; the
 * first hands on to the second.
 */
public interface EditorSheetCallback {

    void onSheetResult(int code);

    default void onSheetItemClick(int code) {
        onSheetResult(code);
    }
}
