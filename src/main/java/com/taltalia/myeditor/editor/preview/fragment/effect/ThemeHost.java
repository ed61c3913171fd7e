package com.taltalia.myeditor.editor.preview.fragment.effect;

import android.app.Activity;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.common.controller.MvpView;

/**
 * The theme page (ThemeEditFragment) as ThemePresenter drives it. The presenter's names (first
 * block) hand on to the page's own names (second block): a downloaded theme to apply
 * (onThemeNeedDownload -> onEffectClicked), a VIP-limited theme applied (onThemeSelected(model) ->
 * onEffectLocked: the VIP notice), download progress / result (-> onThemeDurationChanged /
 * onThemeTrimChanged, which pass them to the theme list), a failed download (-> onThemeDeleted:
 * the list is reloaded), a theme applied (onThemeApplied -> onThemeSelected(id)), a theme without
 * VIP limit (onThemeNotSupported -> hideVipNoticeIfShown), the event argument of a download
 * (getEventArg -> getThemeName).
 */
public interface ThemeHost extends MvpView {
    default void onThemeNeedDownload(EffectInfoModel infoModel) { onEffectClicked(infoModel); }
    default void updateDownloadState(long templateId, int state) { onThemeDurationChanged(templateId, state); }
    default void notifyDownloadState(long templateId, int state) { onThemeTrimChanged(templateId, state); }
    default EffectInfoModel findEffectByPath(String path) { return findEffectByName(path); }
    default void onDownloadFailed(Long templateId) { onThemeDeleted(templateId); }
    default void onThemeApplied(long templateId) { onThemeSelected(templateId); }
    default void onThemeSelected(EffectInfoModel effectInfoModel) { onEffectLocked(effectInfoModel); }
    default void onThemeNotSupported() { hideVipNoticeIfShown(); }
    Activity getHostActivity();
    default String getEventArg(long templateId) { return getThemeName(templateId); }

    void onThemeDurationChanged(long templateId, int progress);

    void onThemeSelected(long themeId);

    void onThemeTrimChanged(long templateId, int state);

    void onEffectClicked(EffectInfoModel effectInfoModel);

    void onEffectLocked(EffectInfoModel effectInfoModel);

    void hideVipNoticeIfShown();

    EffectInfoModel findEffectByName(String effectPath);

    String getThemeName(long templateId);

    void onThemeDeleted(Long templateId);
}
