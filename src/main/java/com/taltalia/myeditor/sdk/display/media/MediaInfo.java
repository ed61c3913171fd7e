package com.taltalia.myeditor.sdk.display.media;

import com.taltalia.mobile.engine.entity.VeMSize;

import xiaoying.engine.base.QUtils;

/**
 * The collage importer's names for a probed file: codec is the import format the engine picks,
 * dimensions the file's frame size (the same values as videoInfo / sourceSize).
 */
public class MediaInfo extends com.taltalia.myeditor.sdk.display.probe.MediaInfo {
    public QUtils.QVideoImportFormat codec;
    public VeMSize dimensions;
}
