package com.taltalia.mobile.engine.base.util;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.VideoInfo;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;

/**
 * Size of a video file from its media info (rotation swaps width and height).
 */
public class EncTypeResolver {
    public static VeMSize getVideoSize(String path) {
        QVideoInfo info = QUtils.getVideoInfo(EngineContext.getEngine(), path);
        if (info == null) {
            return null;
        }
        int w = info.get(QVideoInfo.WIDTH);
        int h = info.get(QVideoInfo.HEIGHT);
        int r = info.get(QVideoInfo.ROTATION);
        return r == 90 || r == 270 ? new VeMSize(h, w) : new VeMSize(w, h);
    }

    public static VeMSize getVideoResolution(String path) {
        return getVideoSize(path);
    }

    /** Frame size (rotation applied) and duration of the video at path; null when it cannot be read. */
    public static VideoInfo getVideoInfo(String path) {
        QVideoInfo info = QUtils.getVideoInfo(EngineContext.getEngine(), path);
        if (info == null) {
            return null;
        }
        VeMSize size = getVideoSize(path);
        return new VideoInfo(size == null ? 0 : size.width, size == null ? 0 : size.height, info.get(QVideoInfo.DURATION));
    }

    /** Encoder type of the import format: its video format (codec) code; 0 without a format. */
    public static int getEncType(QUtils.QVideoImportFormat format) {
        return format == null ? 0 : format.mVideoFormat;
    }

    public static int resolve(QUtils.QVideoImportFormat format) {
        return getEncType(format);
    }
}
