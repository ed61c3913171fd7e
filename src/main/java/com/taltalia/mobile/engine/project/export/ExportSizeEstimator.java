/*
 * Estimates an export's file size in bytes and works out its output frame size from the export
 * settings. estimateFileSize gets the frame size from getExportSize. When that yields nothing, it
 * falls back to the storyboard's own video info. It then picks a frame rate, asks calculateBitrate
 * for a video bitrate, and scales the bitrate plus a fixed audio reserve by the storyboard
 * duration. getExportSize snaps two near-standard sizes, fits the size into the box of the chosen
 * export tier through fitSize, and aligns it to 16.
 */
package com.taltalia.mobile.engine.project.export;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * 工程导出文件大小预估工具。
 *
 * 职责：
 * <ul>
 *   <li>根据 storyboard 与导出参数估算目标文件大小（字节）。</li>
 *   <li>根据导出参数推导最终导出 {@link VeMSize}（画幅对齐、裁切缩放等）。</li>
 * </ul>
 */
public class ExportSizeEstimator {

    public static long estimateFileSize(QStoryboard storyboard, VideoExportParamsModel exportSettings) {
        long calcFileSzie = 0;
        final long calcDuration = storyboard.getDuration();
        // Fixed audio allowance added to the estimated video bitrate before the size is computed.
        final long audioReserveBps = 128000L;
        QVideoInfo qVideoInfo;
        // Bitrate level handed to the engine: 4 normally, 10 for GIF export.
        int bitRateLevel = 4;
        int streamWidth = 0, streamHeight = 0;

        if (exportSettings.isGifExp()) {
            bitRateLevel = 10;
        }

        VeMSize streamSize = ExportSizeEstimator.getExportSize(exportSettings);
        if (streamSize != null) {
            streamWidth = streamSize.width;
            streamHeight = streamSize.height;
        }

        // The storyboard's video info supplies the size only when both sides are zero; a size with
        // one zero side is passed on as is.
        if (streamWidth == 0 && streamHeight == 0) {
            qVideoInfo = StoryboardUtils.getVideoInfo(storyboard);

            if (qVideoInfo != null) {
                streamWidth = qVideoInfo.get(3);
                streamHeight = qVideoInfo.get(4);
            }
        }

        int videoFps = FloatUtils.getFps(storyboard);
        if (exportSettings.isGifExp() && exportSettings.gifParam != null) {
            videoFps = exportSettings.gifParam.expFps;
        }

        long estVideoBitrate = calculateBitrate(videoFps, exportSettings.encodeType, bitRateLevel, streamWidth, streamHeight);

        // Example: duration 10000 and a video bitrate of 2000000 give 10000 * (2000000 + 128000) /
        // 8000 = 2660000.
        calcFileSzie = calcDuration * (estVideoBitrate + audioReserveBps) / 8000L;

        return calcFileSzie;
    }

    /**
     * 以 shortSide 见方适配源尺寸；略超出 longSide（不足 8）的边收敛到 longSide，仍超出时适配到 longSide 见方的框内。
     *
     * @param srcSize   源尺寸
     * @param shortSide 首次适配所用的边长
     * @param longSide  边长上限
     * @return 新的目标尺寸（VeMSize）
     */
    public static VeMSize fitSize(VeMSize srcSize, int shortSide, int longSide) {
        VeMSize destSize = FloatUtils.scaleToFit(srcSize, new VeMSize(shortSide, shortSide));

        // Example with longSide 640: a height of 645 is below 648, so it snaps to 640. A height of
        // 650 is left alone, and the check below then refits the source within a 640 by 640 box.
        if (destSize.height < longSide + 8 && destSize.height > longSide) {
            destSize.height = longSide;
        }
        if (destSize.width < longSide + 8 && destSize.width > longSide) {
            destSize.width = longSide;
        }

        if (destSize.width > longSide || destSize.height > longSide) {
            return SizeUtil.fitSizeWithin(srcSize, new VeMSize(longSide, longSide));
        }

        return destSize;
    }

    /**
     * Returns null when the settings carry no stream size. The method works on the settings' own
     * size object, so the 368 snaps below are written into exportSettings.mStreamSizeVe itself.
     */
    public static VeMSize getExportSize(VideoExportParamsModel exportSettings) {
        if (exportSettings.mStreamSizeVe == null) {
            return null;
        }

        VeMSize destSize = exportSettings.mStreamSizeVe;
        if (destSize.width == 368 && destSize.height == 640) {
            destSize.width = 360;
            destSize.height = 640;
        } else if (destSize.height == 368 && destSize.width == 640) {
            destSize.width = 640;
            destSize.height = 360;
        }

        // expType 0, 1, 2, 4 and 5 each pick a fit box. Any other type, including 3, keeps the
        // size unless it is a GIF export with gif parameters, which scales into the GIF size.
        if (exportSettings.expType == 0) {
            destSize = fitSize(destSize, 360, 640);
        } else if (exportSettings.expType == 1) {
            destSize = fitSize(destSize, 720, 1280);
        } else if (exportSettings.expType == 2) {
            destSize = fitSize(destSize, 1080, 1920);
        } else if (exportSettings.expType == 4) {
            // 2k resolution
            destSize = fitSize(destSize, 1600, 2560);
        } else if (exportSettings.expType == 5) {
            // 4k resolution
            destSize = fitSize(destSize, 2160, 3840);
        } else if (exportSettings.isGifExp() && exportSettings.gifParam != null) {
            destSize = FloatUtils.scaleToFit(destSize, exportSettings.gifParam.expSize);
        }

        // Alignment runs on every non-null path, including when no tier matched.
        SizeUtil.alignToMultipleOf16(destSize);
        return destSize;
    }

    /**
     * Constant passed as the audio channel count to the engine bitrate call.
     */
    public static int getAudioChannels() {
       return 3;
    }

    public static long calculateBitrate(int videoFps, int encType, int bitRateLevel, int streamWidth, int streamHeight) {
        int profile = getCodecProfile(encType);
        int audioChannels = getAudioChannels();
        return QUtils.caculateVideoBitrate(EngineContext.getEngine(), bitRateLevel, videoFps, streamWidth, streamHeight, profile, encType, audioChannels);
    }

    /**
     * Encoder type 512 gets profile 1, and every other type gets profile 2.
     */
    private static int getCodecProfile(int encType) {
        int profile = 2;

        if (encType == 512) {
            profile = 1;
        }

        return profile;
    }
}
