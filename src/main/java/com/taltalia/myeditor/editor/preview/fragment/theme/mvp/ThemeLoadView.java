package com.taltalia.myeditor.editor.preview.fragment.theme.mvp;

import com.taltalia.myeditor.common.controller.MvpView;

public interface ThemeLoadView extends MvpView {
    /**
     * Called with true after a template fetch succeeds, false after it fails.
     */
    void showLoadResult(boolean success);
}
