package com.taltalia.mobile.engine.base.util;

import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.util.FileTypeUtils;

import java.io.File;

import xiaoying.engine.base.QRange;
import xiaoying.engine.base.QVideoImportParam;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Size fitting, float comparison and small storyboard helpers for import and export.
 */
public class FloatUtils {
    private static final float EPSILON = 0.0001f;
    /** Software codecs: the stand-in engine has no hardware path. */
    public static final int CODEC_SOFTWARE = 1;

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean floatEquals(float a, float b) {
        return isEqual(a, b);
    }

    public static boolean floatEquals(float a, int b) {
        return isEqual(a, b);
    }

    public static boolean isNearlyEqual(float a, float b, float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }

    /** The largest size with the source's aspect that fits in the box (even numbers). */
    public static VeMSize fitInside(VeMSize source, VeMSize box) {
        if (source == null || box == null || source.width <= 0 || source.height <= 0) {
            return box == null ? null : new VeMSize(box);
        }
        float scale = Math.min((float) box.width / source.width, (float) box.height / source.height);
        return new VeMSize(Math.round(source.width * scale) & ~1, Math.round(source.height * scale) & ~1);
    }

    public static VeMSize getFitSize(VeMSize source, VeMSize box) {
        return fitInside(source, box);
    }

    public static VeMSize scaleToFit(VeMSize source, VeMSize box) {
        return fitInside(source, box);
    }

    /** The size fitted into the screen less the padding. */
    public static VeMSize getFitSizeInScreen(VeMSize size, VeMSize screen, VeMSize padding) {
        if (screen == null) {
            return size;
        }
        VeMSize room = new VeMSize(screen.width - (padding == null ? 0 : padding.width),
                screen.height - (padding == null ? 0 : padding.height));
        return fitInside(size, room);
    }

    /** Output size: the source fitted into the limit, never larger than the source. */
    public static VeMSize calcOutputStreamSize(VeMSize source, VeMSize limit) {
        if (source == null) {
            return limit;
        }
        if (limit == null || (source.width <= limit.width && source.height <= limit.height)) {
            return new VeMSize(source.width & ~1, source.height & ~1);
        }
        return fitInside(source, limit);
    }

    public static VeMSize calcPreviewSize(VeMSize stream, VeMSize surface, VeMSize padding) {
        return getFitSizeInScreen(stream, surface, padding);
    }

    /** The export size: the stream size, or the project's own size when keepSource is set. */
    public static VeMSize resolveOutputSize(VeMSize stream, VeMSize requested, boolean keepSource) {
        if (keepSource || requested == null || requested.width <= 0 || requested.height <= 0) {
            return stream;
        }
        return fitInside(stream, requested);
    }

    public static QVideoImportParam createImportParam(String path, boolean needVideo, boolean needAudio, boolean withAudio) {
        QVideoImportParam p = new QVideoImportParam();
        p.mSrcFile = path;
        p.bVideo = needVideo || !needAudio;
        p.bAudio = withAudio;
        return p;
    }

    /** A storyboard of one clip: the file, trimmed to range (null = whole file). */
    public static QStoryboard createStoryboard(String path, QRange range) {
        QClip clip = ClipUtils.createClip(path);
        if (clip == null) {
            return null;
        }
        if (range != null) {
            clip.setProperty(QClip.PROP_CLIP_RANGE, range);
        }
        QStoryboard sb = new QStoryboard();
        sb.init(EngineContext.getEngine(), null);
        sb.insertClip(clip, 0);
        return sb;
    }

    public static QStoryboard createStoryboard(TrimedClipItemDataModel model) {
        if (model == null) {
            return null;
        }
        QRange range = model.mVeRangeInRawVideo == null ? null
                : new QRange(model.mVeRangeInRawVideo.getmPosition(), model.mVeRangeInRawVideo.getmTimeLength());
        QStoryboard sb = createStoryboard(model.mRawFilePath, range);
        if (sb != null && model.mStreamSizeVe != null) {
            StoryboardUtils.setStreamSize(sb, model.mStreamSizeVe);
        }
        return sb;
    }

    /** A saved project from its file; for a picture or video file, a storyboard of that one clip. */
    public static QStoryboard loadStoryboard(String projectPath) {
        int type = FileTypeUtils.GetFileMediaType(projectPath);
        if (FileTypeUtils.IsVideoFileType(type) || FileTypeUtils.IsImageFileType(type)) {
            return createStoryboard(projectPath, null);
        }
        QStoryboard sb = new QStoryboard();
        sb.init(EngineContext.getEngine(), null);
        if (sb.loadProject(projectPath, null) == 0) {
            return sb;
        }
        sb.unInit();
        return null;
    }

    public static int getFps(QStoryboard storyboard) {
        Object v = storyboard == null ? null : storyboard.getProperty(StoryboardUtils.PROP_FPS);
        return v instanceof Integer ? (Integer) v : 30;
    }

    public static int getDecodeType() {
        return CODEC_SOFTWARE;
    }

    public static int getEncodeType() {
        return CODEC_SOFTWARE;
    }

    /** Default recognition setting of the speech tool: 0, no options. */
    public static int getDefaultValue() {
        return 0;
    }

    /** 0 when the file can be edited; 1 missing or empty path, 2 not a file, 3 unreadable. */
    public static int getFileErrorCode(String path) {
        if (TextUtils.isEmpty(path)) {
            return 1;
        }
        File f = new File(path);
        if (!f.exists()) {
            return 1;
        }
        if (!f.isFile()) {
            return 2;
        }
        return f.canRead() && f.length() > 0 ? 0 : 3;
    }

    public static int checkFileEditable(String path) {
        return getFileErrorCode(path);
    }
}
