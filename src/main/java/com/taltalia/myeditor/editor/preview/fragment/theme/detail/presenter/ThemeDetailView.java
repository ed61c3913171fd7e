package com.taltalia.myeditor.editor.preview.fragment.theme.detail.presenter;

import com.taltalia.myeditor.common.controller.MvpView;
import com.taltalia.myeditor.editor.preview.fragment.theme.detail.model.ThemeDetailModel;

import java.util.List;

/**
 * The controller passes null here when a load fails and the view is notified.
 */
public interface ThemeDetailView extends MvpView {
    void showThemeDetails(List<ThemeDetailModel> themeDetails);
}
