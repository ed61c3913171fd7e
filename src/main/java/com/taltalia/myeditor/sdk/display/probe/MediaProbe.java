package com.taltalia.myeditor.sdk.display.probe;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.SizeUtil;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoImportParam;

/**
 * Probes media files for the importers: the same transcode check and import format the engine's
 * clip export uses.
 */
public class MediaProbe {

    /**
     * needVideo / needAudio are the import parameter flags (as the reverse export passes them).
     * Returns null for a file the engine cannot open.
     */
    public static MediaInfo getMediaInfo(String path, boolean needVideo, boolean needAudio) {
        MediaInfo info = new MediaInfo();
        probeInto(info, path, needVideo, needAudio);
        return info.mClip == null ? null : info;
    }

    private static void probeInto(MediaInfo info, String path, boolean needVideo, boolean needAudio) {
        info.mClip = ClipUtils.createClip(path);
        if (info.mClip == null) {
            return;
        }
        QVideoImportParam importParam = FloatUtils.createImportParam(path, needVideo, needAudio,
                EngineAudioConfig.isAudioEnabled());
        // Out parameter: the import format the engine chooses for the file.
        int[] format = new int[1];
        info.bNeedTranscode = QUtils.IsNeedTranscode(EngineContext.getEngine(), importParam, format);
        info.videoInfo = QUtils.TransformVImportFormat(format[0]);
        info.sourceSize = EncTypeResolver.getVideoSize(path);
    }

    /**
     * Size of the transcoded stream: the source (width and height swapped when it is turned by 90
     * or 270 degrees) fitted into the import format's limit, long side against long side, never
     * larger than the source, aligned to 16.
     */
    public static VeMSize getStreamSize(QUtils.QVideoImportFormat format, VeMSize sourceSize, boolean rotated90) {
        VeMSize source = sourceSize == null ? new VeMSize(0, 0)
                : rotated90 ? new VeMSize(sourceSize.height, sourceSize.width) : new VeMSize(sourceSize.width, sourceSize.height);
        VeMSize limit = null;
        if (format != null && format.mWidth > 0 && format.mHeight > 0) {
            boolean portrait = source.height > source.width;
            int longSide = Math.max(format.mWidth, format.mHeight);
            int shortSide = Math.min(format.mWidth, format.mHeight);
            limit = portrait ? new VeMSize(shortSide, longSide) : new VeMSize(longSide, shortSide);
        }
        VeMSize size = FloatUtils.calcOutputStreamSize(source, limit);
        if (size == null) {
            size = new VeMSize(0, 0);
        }
        return SizeUtil.alignToMultipleOf16(size);
    }
}
