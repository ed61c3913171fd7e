package com.jaldeno.imapi.message;

import android.content.Context;

/**
 * Turns emoji codes in message text into emoji characters: "[u+1F600]" style codes (any code
 * point in hex) become the character; other text is left as is.
 */
public final class XYEmoji {

    private XYEmoji() {
    }

    public static CharSequence ensure(Context context, String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int end = text.indexOf(']', i);
            if (text.startsWith("[u+", i) && end > i + 3) {
                try {
                    int codePoint = Integer.parseInt(text.substring(i + 3, end), 16);
                    if (Character.isValidCodePoint(codePoint)) {
                        out.appendCodePoint(codePoint);
                        i = end + 1;
                        continue;
                    }
                } catch (NumberFormatException ignored) {
                }
            }
            out.append(text.charAt(i));
            i++;
        }
        return out;
    }
}
