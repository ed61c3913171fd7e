package com.taltalia.myeditor.editor.utils;

/**
 * Checks of the text the user types into the editor's input dialogs.
 */
public final class TextCheckUtils {

    private TextCheckUtils() {
    }

    /**
     * True when the text holds at least one character that shows: not null, not empty and not
     * only white space or control characters (the subtitle input refuses such text).
     */
    public static boolean hasValidChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c) && !Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }
}
