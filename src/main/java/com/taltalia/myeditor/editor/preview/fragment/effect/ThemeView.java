/*
 * Declares the theme screen's view callbacks: switching the preview mode, showing status or
 * loading for a group, showing, hiding and refreshing the theme list, its index and selected
 * range, preview, category and recommended indexes, and back/next button states.
 */
package com.taltalia.myeditor.editor.preview.fragment.effect;

import android.app.Activity;

import com.taltalia.myeditor.common.controller.MvpView;

import java.util.List;

public interface ThemeView extends MvpView {
    void showSwitchMode(int previewMode);

    void showStatus(int state);
    void showLoading(int groupId);
    void hideThemeList();
    void showThemeList();

    Activity getThemeActivity();
    boolean isThemeVisible();
    boolean isThemeLoading();
    void refreshThemeList();

    int getThemeIndex();
    void setSelectedRange(int key, int position);
    void showPreviewIndexes(List<Integer> indexes);
    void showCategoryIndexes(List<Integer> indexes);
    void setRecommendList(int position, List<Integer> recommendIndexes);
    void setBackEnabled(boolean canBack);
    void setNextEnabled(boolean canNext);
}
