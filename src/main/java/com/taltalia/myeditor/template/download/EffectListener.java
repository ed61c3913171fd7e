package com.taltalia.myeditor.template.download;

/**
 * Progress of an effect template download (EffectDownloader); every event has a no-op default.
 */
public interface EffectListener {
    default void onStarted(Long templateId) {
    }

    /** progress in percent while downloading. */
    default void onStateChanged(long templateId, int progress) {
    }

    default void onFinished(Long templateId) {
    }

    default void onFailed(Long templateId) {
    }

    default void onCancelled(Long templateId) {
    }
}
