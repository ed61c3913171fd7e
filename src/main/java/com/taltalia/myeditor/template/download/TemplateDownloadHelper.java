package com.taltalia.myeditor.template.download;

import android.content.Context;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

/**
 * Downloads templates picked on an editor panel (transitions ...) and reports to a
 * TemplateDownloadListener; the same work as EffectDownloader.
 */
public class TemplateDownloadHelper extends EffectDownloader {

    public TemplateDownloadHelper(Context context, TemplateDownloadListener listener) {
        super(context, listener);
    }

    @Override
    public void download(EffectInfoModel model, String source) {
        super.download(model, source);
    }
}
