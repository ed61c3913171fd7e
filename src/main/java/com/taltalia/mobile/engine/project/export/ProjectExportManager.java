/*
 * Starts exports of a storyboard to a file through the producer inherited from ExportTaskBase.
 * There are variants for a plain export, an export with watermark and cover setup, an export with
 * a chosen video codec, and a trimmed clip export from a source file. Each start method holds the
 * instance lock, replaces the shared static lastError, checks its inputs, calls prepareExport,
 * stores params and exportPath, and returns what startProducer returns. A return of 2 marks
 * rejected input. The storyboard comes from the constructor or, for trimmed export, is built from
 * the input file.
 */
package com.taltalia.mobile.engine.project.export;

import android.text.TextUtils;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.config.EngineAudioConfig;
import com.taltalia.mobile.engine.helper.EngineHelper;
import com.taltalia.mobile.engine.util.clip.ClipModelFactory;
import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.error.ExportError;
import com.taltalia.mobile.engine.media.MediaFileUtils2;
import com.taltalia.mobile.engine.util.AppLog;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.mobile.engine.util.RangeUtil;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.model.storyboard.WatermarkIdlWrapper;
import com.taltalia.mobile.engine.project.db.ProjectDatabase;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.common.LogUtilsV2;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoImportParam;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.storyboard.QStoryboard;

public class ProjectExportManager extends ExportTaskBase {
    
    /**
     * Shared by all instances and replaced at the start of each export, so it reflects only the
     * most recent attempt in any instance.
     */
    public static volatile ExportError lastError = new ExportError();
    
    public ProjectExportManager(ExportCallback callback) {
        super(callback);
    }
    
    public ProjectExportManager(boolean useOriginStoryboard, QStoryboard storyboard, ExportCallback callback) {
        super(callback);
        // With true, the caller's storyboard is exported and changed directly (property,
        // watermark, output size); otherwise the export works on a duplicate filled by
        // storyboard.duplicate.
        if (useOriginStoryboard)
        {
            this.mStoryboard = storyboard;
        }
        else
        {
            QStoryboard dupStoryboard = new QStoryboard();
            storyboard.duplicate(dupStoryboard);

            this.mStoryboard = dupStoryboard;
        }
    }
    
    /**
     * outputDir is joined without a separator, so it must end with one. Position and length are
     * divided by 10; for example, position 12340 and length 5000 give
     * "name_reverse_<date>_1234_500.mp4". A no-media marker file is also created in outputDir.
     */
    public static String buildReversePath(String outputDir, String inputFilePath, VeRange range) {
        String fileName = FileUtils2.getFileName(inputFilePath);
        long fileDate = FileUtils2.getFileDate(inputFilePath);
        MediaFileUtils2.createNoMediaFileInPath(outputDir);
        return outputDir + fileName + "_reverse_" + fileDate + "_" + range.getmPosition() / 10 + "_"
                + range.getmTimeLength() / 10 + ".mp4";
    }
    
    public int startExport(VideoExportParamsModel paramsModel, VeMSize streamSize) {
        synchronized (this) {
            lastError = new ExportError();
            // Null params or an empty path is rejected through onExportFailed before any export
            // state is touched.
            if (paramsModel == null || TextUtils.isEmpty(paramsModel.assignedPath)) {
                lastError.message += "startProducer fail,mParams=null or exportpath is null";
                onExportFailed(2, paramsModel == null ? "VideoExportParamsModel is null" : "VideoExportParamsModel assignedPath is null", false);
                return 2;
            }
            // prepareExport runs before params is replaced with the new model.
            prepareExport();
            params = paramsModel;
            if (params.isSingleHW) {//硬解
                mStoryboard.setProperty(16399, true);
            }
            // Codec type 10 for GIF exports and 4 otherwise; streamSize is passed through
            // unchecked.
            int exportCodecType ;
            if (params.isGifExp()) {
                exportCodecType = 10;
            } else {
                exportCodecType = 4;
            }
            exportPath = params.assignedPath;
            return startProducer(exportPath, streamSize, exportCodecType);
        }
    }
    
    public int startExportWithWatermark(VideoExportParamsModel paramsModel, WatermarkIdlWrapper customWatermark) {
        synchronized (this) {
            lastError = new ExportError();
            if (paramsModel == null || TextUtils.isEmpty(paramsModel.assignedPath)) {
                lastError.message += "startProducer fail,mParams=null or exportpath is null";
                onExportFailed(2, paramsModel == null ? "VideoExportParamsModel is null" : "VideoExportParamsModel assignedPath is null", false);
                return 2;
            }
            prepareExport();
            params = paramsModel;
            watermark = customWatermark;
            if (params.isSingleHW) { // 硬解
                mStoryboard.setProperty(16399, true);
            }
            EngineHelper.prepareStoryboard(mStoryboard);
            AppLog.e("QEPrjExportManager", "ShowDialog in");
            
            if (null != this.watermark && this.watermark.isCustomWaterMark) { // 自定义水印设置
                EngineHelper.applyCustomWatermark(mStoryboard, this.watermark.effectDataModel,
                        this.watermark.surfaceSize, this.watermark.mStreamSizeVe);
            }
            
            // The storyboard's size is written into paramsModel first, because getExportSize reads
            // and adjusts paramsModel.mStreamSizeVe.
            VeMSize streamSize = paramsModel.mStreamSizeVe = StoryboardUtils.getStreamSize(getStoryboard());
            int exportCodecType;
            
                streamSize = ExportSizeEstimator.getExportSize(paramsModel);
                // If tier fitting yields an empty size, the storyboard's video info is tried, then
                // 0 by 0. A size that is still empty is only recorded in lastError, and the export
                // still starts.
                boolean bIsEmptyStreamSize = SizeUtil.isEmptySize(streamSize);
                if (bIsEmptyStreamSize) {
                    QVideoInfo streamInfo = StoryboardUtils.getVideoInfo(mStoryboard);
                    if (streamInfo != null) {
                        streamSize = new VeMSize(streamInfo.get(3), streamInfo.get(4));
                    }
                    if (streamSize == null) {
                        streamSize = new VeMSize(0, 0);
                    }
                    if (SizeUtil.isEmptySize(streamSize)) {
                        lastError.message = "exportProject() stream size (0,0)";
                    }
                }
            // The chosen size becomes the storyboard's output size before the producer starts.
            StoryboardUtils.setOutputSize(mStoryboard, streamSize);
            
            if (paramsModel.isGifExp()) {
                exportCodecType = 10;
            } else {
                exportCodecType = 4;
            }
            exportPath = params.assignedPath;
            // The cover effect applies only to non-slide projects with a project path whose
            // database entry has a cover image; the call's result is only logged.
            if (!paramsModel.isSlidePrj && !TextUtils.isEmpty(params.prjPath) ) {
                String key = paramsModel.prjPath;
                ProjectEntity projectEntity = ProjectDatabase.getInstance().getProjectDao().queryByPath(key);
                if (projectEntity != null && !TextUtils.isEmpty(projectEntity.coverPath)) {
                    String templatePath = "assets_android://videoeditor/imageeffect/0x04000000100000CD.xyt";
                    LogUtilsV2.d("SetClipCoverEffect : res = " + ClipModelFactory.setCoverEffect(mStoryboard.getDataClip(), projectEntity.coverPath, templatePath, 2));
                }
            }
            return startProducer(exportPath, streamSize, exportCodecType);
        }
    }
    
    /**
     * Delegates to validateAndExport; Java locks are re-entrant, so the nested synchronized block
     * does not block.
     */
    public int exportWithCodec(VideoExportParamsModel paramsModel, VeMSize streamSize, int videoCodecId) {
        synchronized (this) {
            return validateAndExport(paramsModel, streamSize, videoCodecId);
        }
    }
    
    public int exportTrimmedVideo(VideoExportParamsModel paramsModel, String inputFilePath, String outputDir, VeRange range) {
        synchronized (this) {
            lastError = new ExportError();
            QStoryboard qStoryboard;
            // Failures in this method return 2 without calling onExportFailed, so callers must
            // check the return value.
            if (!FileUtils2.isFileExisted(inputFilePath)) {
                return 2;
            }
            
            params = paramsModel;
            boolean audioMuted = !EngineAudioConfig.isAudioEnabled();
            
            // mStoryboard is replaced before the null check, so a failed build leaves it null.
            qStoryboard = FloatUtils.createStoryboard(inputFilePath, RangeUtil.toQRange(range));
            mStoryboard = qStoryboard;
            
            if (qStoryboard == null) {
                return 2;
            }
            prepareExport();
            // A one-element array acts as an out-parameter. IsNeedTranscode fills it, and its
            // boolean result is only logged. The filled value selects the import format, whose
            // width, height and video format set the size limit and codec type.
            final int[] bSWDecMime = new int[1];
            
            QVideoImportParam importParam = FloatUtils.createImportParam(inputFilePath, false, true, !audioMuted);
            boolean res = QUtils.IsNeedTranscode(EngineContext.getEngine(), importParam, bSWDecMime);
            
            AppLog.e("QEPrjExportManager", "videotrim infos bNeedTranscode=" + res);
            QUtils.QVideoImportFormat formatInfo = QUtils.TransformVImportFormat(bSWDecMime[0]);
            VeMSize maxSize = new VeMSize(formatInfo.mWidth, formatInfo.mHeight);
            VeMSize videoSize = EncTypeResolver.getVideoSize(inputFilePath);
            VeMSize mSizeVe = FloatUtils.resolveOutputSize(maxSize, videoSize, false);
            
            // A null size or a non-positive side from resolveOutputSize rejects the trim.
            if (mSizeVe == null || mSizeVe.width <= 0 || mSizeVe.height <= 0) {
                return 2;
            }
            
            AppLog.i("QEPrjExportManager", "onExportSuccess mSizeVe=" + mSizeVe);
            AppLog.i("QEPrjExportManager", "onExportSuccess maxSize=" + maxSize);
            AppLog.i("QEPrjExportManager", "onExportSuccess videoSize=" + videoSize);
            // Aligned to 16 like the other export sizes; the output path is then built from the
            // input file and range.
            SizeUtil.alignToMultipleOf16(mSizeVe);
            int exportCodecType = formatInfo.mVideoFormat;
            exportPath = buildReversePath(outputDir, inputFilePath, range);
            return startProducer(exportPath, mSizeVe, exportCodecType);
        }
    }
    
    public QStoryboard getStoryboard() {
        return mStoryboard;
    }
    
    public int validateAndExport(VideoExportParamsModel paramsModel, VeMSize streamSize, int videoCodecId) {
        synchronized (this) {
            lastError = new ExportError();
            // Unlike startExport, this method requires a non-null streamSize with positive sides.
            if (paramsModel == null || TextUtils.isEmpty(paramsModel.assignedPath) || streamSize == null || streamSize.width <= 0 || streamSize.height <= 0) {
                lastError.message += "startProducer fail,mParams=null or exportPath is null or size error";
                onExportFailed(2, "VideoExportParamsModel is null", false);
                return 2;
            }
            prepareExport();
            params = paramsModel;
            
            // Codec ids 4 and 2 are kept as given, without a capability check. Any other id
            // becomes 4 when params.decodeType is 4, and 2 otherwise. A derived 4 falls back to 2
            // if QueryHWEncCap rejects it for this size. Example: id 0, decodeType 4, a size the
            // encoder query rejects, ends up as 2.
            if ((videoCodecId == 4 || videoCodecId == 2) == false)
            {
                if (this.params.decodeType == 4) {
                    videoCodecId = 4;
                }
                else {
                    videoCodecId = 2;
                }
                
                if (videoCodecId == 4 && !QUtils.QueryHWEncCap(EngineContext.getEngine(), videoCodecId, streamSize.width, streamSize.height))
                {
                    videoCodecId = 2;
                }
            }
            
            exportPath = params.assignedPath;
            return startProducer(exportPath, streamSize, videoCodecId);
        }
    }
}
