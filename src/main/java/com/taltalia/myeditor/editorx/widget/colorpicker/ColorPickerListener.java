/*
 * Callbacks from a color picker for cancel, a final pick with a user flag, and live changes.
 */
package com.taltalia.myeditor.editorx.widget.colorpicker;

public interface ColorPickerListener {
    void onCancel(int color);

    void onColorPicked(int color, boolean isFromUser);

    void onColorChanged(int newColor);
}
