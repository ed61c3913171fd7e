/*
 * Exports a list of trimmed clips one at a time, each into its own MP4 file, and reports through
 * an ExportListener. startExport sums the clip durations and begins at index zero;
 * exportCurrentClip builds a storyboard for the clip at currentIndex, applies rotation, output
 * size and source range, and starts a ProjectExportManager, skipping past any clip it can't start.
 * The shared exportCallback then drives the loop: on completion it stores the output path on the
 * model, advances currentIndex and starts the next clip, and when none can start it sends
 * onAllExported. cropVideo stands apart: it trims one file into a new MP4 and reports to a
 * caller's callback.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.media;

import android.content.Context;
import android.util.Log;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.model.VideoInfo;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.export.ExportCallback;
import com.taltalia.mobile.engine.project.export.ProjectExportManager;
import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.sdk.display.MediaPathUtils;
import com.taltalia.myeditor.sdk.display.MediaStoreHelper;
import com.taltalia.myeditor.sdk.display.export.callback.ExportStateCallback;

import java.io.File;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

public class ExternalVideoImporter {

    private ExportListener listener;
    private Context mContext;
    private List<TrimedClipItemDataModel> clipList;
    /**
     * Index of the clip being exported; -1 before startExport, and it reaches clipList.size() once
     * the list is used up.
     */
    private int currentIndex = -1;
    /**
     * Sum of the clips' source range lengths, set by startExport; zero or less makes
     * toOverallProgress pass the clip's own progress through.
     */
    private int totalDuration = 0;
    /**
     * Name handed to MediaPathUtils.getMediaDirOfName to pick the output folder for both batch and
     * cropped files.
     */
    private String transDirKey = "trans_file_path";
    /**
     * Storyboard of the clip being exported; replaced per clip and released after each completion.
     */
    private QStoryboard mStoryboard;
    /**
     * True ends the batch on a clip failure with onBatchFailed; false skips the failed clip and
     * starts the next.
     */
    public boolean stopOnError = true;
    /**
     * True makes onProgress receive batch-wide percent from toOverallProgress instead of the
     * clip's own percent.
     */
    public boolean scaleProgress = true;

    /**
     * Exporter of the current batch clip; volatile, so a cancelExport call on another thread sees
     * the latest instance.
     */
    private volatile ProjectExportManager exporter;

    public ExternalVideoImporter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Turns one clip's 0-100 progress into batch progress: the percent shares of the clips before
     * currentIndex plus the current clip's share scaled by progress. Example: clips of 2000 and
     * 6000 ms (total 8000), index 1 at 50: earlier share 2000*100/8000 = 25, current share 75, and
     * 25 + 75*50/100 = 62.5 is stored as 62.
     */
    private int toOverallProgress(int progress) {
        if (clipList == null) {
            return 0;
        }

        if (totalDuration <= 0) {
            return progress;
        }

        int iCurPosition = 0;
        for (int i = 0; i < clipList.size(); i++) {
            if (currentIndex > i) {
                TrimedClipItemDataModel model = clipList.get(i);
                if (model != null) {
                    VeRange rangeInTimeline = model.mVeRangeInRawVideo;
                    if (rangeInTimeline != null) {
                        iCurPosition += (rangeInTimeline.getmTimeLength() * 100.0f) / totalDuration;
                    }
                }
            }
        }
        // Each earlier share is truncated to int as it is added, so shares of odd lengths can sum
        // slightly below their exact total.
        int iCurDuration = (int) ((clipList.get(currentIndex).mVeRangeInRawVideo.getmTimeLength() * 100.0f) / totalDuration);
        iCurPosition += ((iCurDuration * progress) / 100.0f);

        return iCurPosition;
    }

    /**
     * Starts the export of the clip at currentIndex; for a clip it can't start (null model,
     * missing or non-positive size, empty storyboard, rejected range, exporter refusing) it
     * advances currentIndex and tries the next by recursion. Returns true once one export has
     * started, false when the index is outside the list.
     */
    private boolean exportCurrentClip() {
        if (currentIndex >= 0 && currentIndex < clipList.size()) {
            TrimedClipItemDataModel model = clipList.get(currentIndex);
            if (model != null) {
                VeMSize outputSize = model.mStreamSizeVe;
                if (outputSize == null || outputSize.width <= 0 || outputSize.height <= 0) {
                    currentIndex++;
                    return exportCurrentClip();
                }
                mStoryboard = FloatUtils.createStoryboard(model);
                if (mStoryboard == null || mStoryboard.getClipCount() == 0) {
                    currentIndex++;
                    return exportCurrentClip();
                }
                QClip clip = mStoryboard.getClip(0);
                if (clip != null) {
                    if (model.mRotate > 0) {
                        clip.setProperty(12315, model.mRotate);
                        // A quarter turn (90 or 270 after mod 360) swaps width and height, e.g.
                        // 1920x1080 becomes 1080x1920; outputSize is the model's own mStreamSizeVe
                        // object, so the model's size changes too.
                        if (model.mRotate % 360 == 90 || model.mRotate % 360 == 270) {
                            int tmp = outputSize.width;
                            outputSize.width = outputSize.height;
                            outputSize.height = tmp;
                        }
                    }

                    StoryboardUtils.setStreamSize(mStoryboard, new VeMSize(outputSize.width, outputSize.height));

                    VeRange srcRangeInMagicVideo = model.mVeRangeInRawVideo;
                    int iStart = srcRangeInMagicVideo.getmPosition();
                    // A negative start is clamped to 0; the duration is used as is.
                    if (iStart < 0) {
                        iStart = 0;
                    }
                    int iDuration = srcRangeInMagicVideo.getmTimeLength();

                    // The range is stored as index 0 = start and index 1 = length, and only a
                    // return of 0 lets the export go ahead.
                    QRange qRange = new QRange();
                    qRange.set(0, iStart);
                    qRange.set(1, iDuration);
                    int ret = clip.setProperty(12292, qRange);
                    if (ret == 0) {
                        exporter = new ProjectExportManager(false, mStoryboard, exportCallback);
                        VideoExportParamsModel paramsModel = new VideoExportParamsModel();
                        paramsModel.encodeType = FloatUtils.getEncodeType();
                        paramsModel.decodeType = FloatUtils.getDecodeType();
                        // Name uses the current millisecond time; buildUniqueFilePath adds a
                        // numeric suffix if that file already exists.
                        String fileName = "xiaoying_importvideo_" + System.currentTimeMillis();
                        paramsModel.assignedPath = buildUniqueFilePath(MediaPathUtils.getMediaDirOfName(transDirKey), fileName, ".mp4");
                        int result = exporter.validateAndExport(paramsModel, outputSize, model.mEncType);
                        if (result == 0) {
                            if (listener != null) {
                                // onClipStarted is sent only after validateAndExport returns 0.
                                listener.onClipStarted(model);
                            }
                            return true;
                        }
                    }
                }
            }
            currentIndex++;
            return exportCurrentClip();
        }
        return false;
    }

    /**
     * A second call does nothing, since the field is cleared after unInit.
     */
    private void releaseStoryboard() {
        if (mStoryboard != null) {
            mStoryboard.unInit();
            mStoryboard = null;
        }
    }

    /**
     * Skips null models and models without a range; e.g. lengths 2000 and 6000 ms give 8000.
     */
    private int getTotalDuration() {
        int iDuration = 0;
        for (int i = 0; i < clipList.size(); i++) {
            TrimedClipItemDataModel model = clipList.get(i);
            if (model != null) {
                VeRange rangeInTimeline = model.mVeRangeInRawVideo;
                if (rangeInTimeline != null) {
                    iDuration += rangeInTimeline.getmTimeLength();
                }
            }
        }
        return iDuration;
    }

    /**
     * 裁剪视频
     */
    public int cropVideo(String url, int clipBegin, int duration, ExportCallback callback) {
        // Trims the first clip of the storyboard loaded from url to start clipBegin and length
        // duration, keeps its own stream size, and exports to a unique MP4 in the same folder as
        // the batch. The exporter is local, so cancelExport doesn't affect it, and
        // validateAndExport's code is returned directly.
        QStoryboard storyboard = FloatUtils.loadStoryboard(url);

        QClip clip = storyboard.getClip(0);
        ClipUtils.trimClip(clip, clipBegin, duration);// 起始点，裁剪时长
        VeMSize veMSize = StoryboardUtils.getStreamSize(storyboard);
        StoryboardUtils.setStreamSize(storyboard, veMSize);

        ProjectExportManager exporter1 = new ProjectExportManager(false, storyboard, callback);
        VideoExportParamsModel paramsModel = new VideoExportParamsModel();
        paramsModel.encodeType = FloatUtils.getEncodeType();
        paramsModel.decodeType = FloatUtils.getDecodeType();
        paramsModel.actionType = 2;
        String fileName = "xiaoying_cropvideo_" + System.currentTimeMillis();
        String dirPath = MediaPathUtils.getMediaDirOfName(transDirKey);
        Log.d("videoCrop", "dirPath = " + dirPath + "====fileName = " + fileName);
        paramsModel.assignedPath = buildUniqueFilePath(dirPath, fileName, ".mp4");

        return exporter1.validateAndExport(paramsModel, veMSize, 4);
    }

    /**
     * One callback shared by every clip export in the batch; it reads currentIndex to know which
     * clip an event belongs to.
     */
    private ExportStateCallback exportCallback = new ExportStateCallback() {
        @Override
        public void onExportCancelled() {
            // Sends onBatchFinished with the whole list; currentIndex is left unchanged and no
            // further clip is started here.
            if (listener != null) {
                listener.onBatchFinished(clipList);
            }
        }

        @Override
        public void onExportFailure(int nErrCode, String errMsg) {
            // Only error code 11 gets the disk-space toast, before the usual failure handling.
            if (nErrCode == 11 && mContext != null) {
                ToastUtils.show(mContext,
                        R.string.xiaoying_str_com_msg_low_diskspace_warning, 0);
            }

            if (currentIndex >= 0 && currentIndex < clipList.size()) {
                TrimedClipItemDataModel model = clipList.get(currentIndex);
                if (listener != null) {
                    listener.onClipFailed(model);
                }
            }

            // Without stopOnError the batch goes on with the next clip through exportCurrentClip.
            // When that starts nothing, onAllExported is sent instead of onBatchFailed.
            if (!stopOnError) {
                currentIndex++;
                boolean result = exportCurrentClip();
                if (!result) {
                    // notify ui
                    if (listener != null) {
                        listener.onAllExported(clipList);
                    }
                }

            } else {
                if (listener != null) {
                    listener.onBatchFailed(clipList, "nErrCode:" + nErrCode + ";errMsg" + errMsg);
                }
            }

        }

        @Override
        public void onExportStart() {
            if (listener != null) {
                listener.onExportStart();
            }
        }

        @Override
        public void onExportCompleted(String outputPath) {

            // The new file is registered in the media store before the model is updated.
            VideoInfo mInfo = EncTypeResolver.getVideoInfo(outputPath);
            MediaStoreHelper.insertVideo(mContext, outputPath, mInfo);

            if (currentIndex >= 0 && currentIndex < clipList.size()) {
                TrimedClipItemDataModel model = clipList.get(currentIndex);
                if (model != null) {
                    model.mExportPath = outputPath;
                    model.isExported = true;
                }

                if (listener != null) {
                    listener.onClipExported(model);
                }
            }
            // The index advances even when it was out of range; then the finished exporter is
            // cancelled and its storyboard released before exportCurrentClip replaces both fields
            // with the next clip's.
            currentIndex++;


            if (exporter != null) {
                exporter.cancel();
            }

            releaseStoryboard();

            boolean result = exportCurrentClip();
            if (!result) {
                // notify ui
                if (listener != null) {
                    listener.onAllExported(clipList);
                }
            }
        }

        @Override
        public void onExportProgress(float fProgress) {
            // The float progress is truncated before optional scaling, e.g. 49.9 becomes 49.
            int iProgress = (int) fProgress;
            if (scaleProgress) {
                iProgress = toOverallProgress(iProgress);
            }
            if (listener != null) {
                listener.onProgress(iProgress);
            }
        }
    };



    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    /**
     * Returns folder + prefix + ext when no file has that path, else tries prefix_0, prefix_1 and
     * so on; e.g. with a.mp4 and a_0.mp4 present it returns a_1.mp4. A directory with the name
     * doesn't count, and folder is joined without a separator, so it must end with one.
     */
    protected String buildUniqueFilePath(String folder, String filePrefix, String ext) {
        int index = 0;
        String result = folder + filePrefix + ext;
        File f = null;
        while ((f = new File(result)).isFile() && f.exists()) {
            result = folder + filePrefix + '_' + (index++) + ext;
        }
        return result;
    }

    /**
     *
     * @return true开始export
     */
    public boolean startExport() {
        // Refuses a missing context or an unset or empty list; a true return means one export is
        // running and the rest follow through the callback, while false shows the import-failed
        // toast.
        if (mContext == null || clipList == null || clipList.size() <= 0) {
            return false;
        }

        totalDuration = getTotalDuration();
        currentIndex = 0;
        boolean result =  exportCurrentClip();
        if (!result) {
            ToastUtils.show(mContext, R.string.xiaoying_str_ve_msg_external_file_import_fail, 0);
        }
        return result;
    }

    /**
     * Does nothing before the first batch exporter has been created.
     */
    public void cancelExport() {
        if (exporter != null) {
            exporter.cancel();
        }
    }

    /**
     * Must be called before startExport; the list is used as given, and its models are updated in
     * place as clips finish.
     */
    public void setClipList(List<TrimedClipItemDataModel> clipList) {
        this.clipList = clipList;
    }
}
