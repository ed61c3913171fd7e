/*
 * Theme detail screen that only refreshes its controller: reload does it on demand and
 * onThemeViewReady does it once the view is set up, and both skip when no controller exists.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail.lite;

import com.taltalia.myeditor.editor.preview.fragment.theme.detail.ThemeDetailFragment;

public class LiteThemeDetailFragment extends ThemeDetailFragment {

    static public LiteThemeDetailFragment newInstance() {
        return new LiteThemeDetailFragment();
    }

    public void reload() {
        if (this.controller != null) {
            controller.refresh();
        }
    }

    @Override
    protected void onThemeViewReady() {
        super.onThemeViewReady();
        if (this.controller != null) {
            controller.refresh();
        }
    }
}
