package com.taltalia.mobile.engine.base.util;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.entity.VeMSize;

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
}
