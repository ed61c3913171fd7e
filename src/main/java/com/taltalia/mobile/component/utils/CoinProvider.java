package com.taltalia.mobile.component.utils;

/** Numbers read from server text fields. */
public class CoinProvider {

    /** The whole number in text (surrounding blanks ignored), or fallback when there is none. */
    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
