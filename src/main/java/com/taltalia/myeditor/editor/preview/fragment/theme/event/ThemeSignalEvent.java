/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.event;

public class ThemeSignalEvent {
}
