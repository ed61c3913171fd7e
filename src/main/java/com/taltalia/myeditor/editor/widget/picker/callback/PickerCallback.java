/*
 * Receives picker events: start and stop of picking, reset, each new color string and a show or
 * hide toggle.
 */
package com.taltalia.myeditor.editor.widget.picker.callback;

public interface PickerCallback {
    void onStartPicking();

    void onStopPicking();

    void onReset();

    void onValueChanged(String color);

    void onToggle(boolean show);
}
