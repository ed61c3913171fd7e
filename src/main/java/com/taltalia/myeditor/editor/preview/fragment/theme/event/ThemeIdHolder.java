/*
 * Carries one long theme id, set in the constructor and read back unchanged.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.event;

public class ThemeIdHolder {
    private long themeId;

    public ThemeIdHolder(long themeId) {
        this.themeId = themeId;
    }

    public long getThemeId() {
        return themeId;
    }
}
