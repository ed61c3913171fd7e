/*
 * Holds two flags that the fragment passes to GetMoreItem: forceRefresh, and whether the project
 * is an MV project.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.basic;

public class ThemeOptions {
    public boolean forceRefresh;
    public boolean isMVPrj;

    public ThemeOptions(boolean forceRefresh, boolean isMVPrj) {
        this.forceRefresh = forceRefresh;
        this.isMVPrj = isMVPrj;
    }
}
