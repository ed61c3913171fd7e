package com.taltalia.myeditor.editor.preview.fragment.theme.event;

/**
 * The theme duration button (over the preview) is to be shown, if a theme is applied and the board is active. No fields.
 */
public class ShowDurationButtonEvent {
}
