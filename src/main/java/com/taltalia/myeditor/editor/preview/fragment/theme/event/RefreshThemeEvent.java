package com.taltalia.myeditor.editor.preview.fragment.theme.event;

/**
 * The theme list is to be drawn again (its items changed). No fields.
 */
public class RefreshThemeEvent {
}
