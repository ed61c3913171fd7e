/*
 * Creates engine session streams for a preview size, resolution and quality, and reports session
 * readiness and size support.
 */
package com.taltalia.myeditor.editor.controller;

import com.taltalia.myeditor.common.MSize;

import xiaoying.engine.base.QSessionStream;

public interface SessionProvider {
    QSessionStream createSession(MSize previewSize, int editResolution, int previewQuality);

    boolean isSessionReady();

    boolean isSessionValid();

    boolean isSizeSupported(MSize targetSize);
}
