package com.taltalia.myeditor.template.download;

/**
 * Download events of TemplateDownloadHelper (the same events as EffectListener).
 */
public interface TemplateDownloadListener extends EffectListener {
}
