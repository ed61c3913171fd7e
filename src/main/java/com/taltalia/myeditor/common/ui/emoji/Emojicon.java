package com.taltalia.myeditor.common.ui.emoji;

/**
 * One emoji of the emoji panel: its text (from a code point, a char or a string) or, for the
 * panel's delete key, a drawable resource.
 */
public class Emojicon {

    private String emoji;
    private int icon;
    private boolean isResource;

    private Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon e = new Emojicon();
        e.emoji = new String(Character.toChars(codePoint));
        return e;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon e = new Emojicon();
        e.emoji = Character.toString(ch);
        return e;
    }

    public static Emojicon fromChars(String chars) {
        Emojicon e = new Emojicon();
        e.emoji = chars;
        return e;
    }

    public static Emojicon formResource(int iconRes, boolean isResource) {
        Emojicon e = new Emojicon();
        e.icon = iconRes;
        e.isResource = isResource;
        return e;
    }

    public String getEmoji() {
        return emoji;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isResource() {
        return isResource;
    }
}
