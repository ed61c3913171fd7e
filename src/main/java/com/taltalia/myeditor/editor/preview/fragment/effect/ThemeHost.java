package com.taltalia.myeditor.editor.preview.fragment.effect;

import android.app.Activity;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.common.controller.MvpView;

public interface ThemeHost extends MvpView {
    void onThemeNeedDownload(EffectInfoModel infoModel);
    void updateDownloadState(long templateId, int state);
    void notifyDownloadState(long templateId, int state);
    EffectInfoModel findEffectByPath(String path);
    void onDownloadFailed(Long templateId);
    void onThemeApplied(long templateId);
    void onThemeSelected(EffectInfoModel effectInfoModel);
    void onThemeNotSupported();
    Activity getHostActivity();
    String getEventArg(long templateId);
}
