package com.taltalia.myeditor.editor.preview.fragment.theme.event;

/**
 * The theme duration button (over the preview) is to be hidden. No fields.
 */
public class HideDurationButtonEvent {
}
