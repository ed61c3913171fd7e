/*
 * Exports a list of trimmed clips one after another, each clip as its own mp4. startExport sums
 * the clip durations and calls exportCurrentClip. That method builds a storyboard for the clip at
 * clipIndex, applies rotation, output size and trim range, and starts a ProjectExportManager wired
 * to exportCallback; unusable clips are skipped by advancing clipIndex and recursing. When a clip
 * finishes, or fails with stopOnError false, the callback advances clipIndex, releases the
 * storyboard and starts the next clip, reporting onClipsLoaded once none remains. setClips must be
 * called before startExport; setListener is optional.
 */
package com.taltalia.myeditor.editor.videotrim.helper;

import android.content.Context;

import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.base.util.FloatUtils;
import com.taltalia.mobile.engine.core.util.StoryboardUtils;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.model.VideoInfo;
import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;
import com.taltalia.mobile.engine.project.export.ProjectExportManager;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editor.common.access.AccessChecker;
import com.taltalia.myeditor.sdk.display.MediaPathUtils;
import com.taltalia.myeditor.sdk.display.MediaStoreHelper;
import com.taltalia.myeditor.sdk.display.export.callback.ExportCallback;

import java.io.File;
import java.util.List;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * 逐个导出列表中裁剪后的视频片段
 *
 */
public class VideoTrimExporter {

    /**
     * The exporter writes mExportPath and isExported into these models as each clip finishes.
     */
    private List<TrimedClipItemDataModel> clips;

    //当前片段的 Storyboard
    private QStoryboard mStoryboard;

    //当前导出任务
    private volatile ProjectExportManager exportTask;

    //列表当前序号
    private int clipIndex = -1;

    //列表总时长
    private int totalDuration = 0;

    //临时文件存放路径
    private String transFileDir = "trans_file_path";

    private Context mContext;

    /**
     * Receives all progress and result events; every call site checks it for null, so it may stay
     * unset.
     */
    private ClipListCallback listener;

    /**
     * 通知当前状态，默认出错中断，通知全体失败 onClipsError
     */
    public boolean stopOnError = true;

    /**
     * 输出进度对于总进度 true, onProgress 返回总进度值, false 返回处理中的片段的进度值
     */
    public boolean scaleProgress = true;

    public VideoTrimExporter(Context context) {
        mContext = context;
    }

    /**
     * 把处理当前片段的进度转换为整体进度
     *
     * @param clipProgress 当前片段进度 0-100
     * @return 整体进度 0-100
     */
    private int toOverallProgress(int clipProgress) {
        // Requires clipIndex to point at a clip with a non-null model and range. It adds each
        // earlier clip's share of totalDuration, then the current clip's share scaled by
        // clipProgress: clips of 2000, 3000 and 5000 ms, with clipIndex 1 and clipProgress 50,
        // give 20 + 30 * 50 / 100 = 35.
        List<TrimedClipItemDataModel> clips = this.clips;
        if (clips == null)
            return 0;
        // A total of zero, for example when all ranges are null, falls back to the current clip's
        // progress.
        if (totalDuration <= 0)
            return clipProgress;
        int sum = 0;
        for (int j = 0; j < this.clips.size(); ++j) {
            if (clipIndex > j) {
                TrimedClipItemDataModel model = this.clips.get(j);
                if (model != null) {
                    VeRange range = model.mVeRangeInRawVideo;
                    if (range != null)
                        sum += range.getmTimeLength() * 100.0f / totalDuration;
                }
            }
        }
        double x = this.clips.get(clipIndex).mVeRangeInRawVideo.getmTimeLength() * 100.0f / totalDuration;
        // Each share is truncated to an int as it is added, and x is truncated before scaling, so
        // a share of 33.3 counts as 33.
        sum = (int) (sum + (int) x * clipProgress / 100.0f);
        return sum;
    }

    //开始导出当前片段 true正常运行中,false 没有片段开始导出
    private boolean exportCurrentClip() {
        // Returns false once clipIndex runs past the list. Each skipped clip advances clipIndex
        // and recurses, adding one stack frame per consecutive unusable clip.
        int j = clipIndex;
        if (0 <= j && j < clips.size()) {
        } else {
            return false;
        }
        TrimedClipItemDataModel model = clips.get(clipIndex);
        if (model == null) {
            clipIndex = clipIndex + 1;
            return exportCurrentClip();
        }

        //视频流尺寸
        VeMSize streamSize = model.mStreamSizeVe;
        // A clip without a positive stream size cannot size the storyboard, so it is skipped.
        if (streamSize == null || streamSize.width <= 0 || streamSize.height <= 0) {
            ++clipIndex;
            return exportCurrentClip();
        }
        mStoryboard = FloatUtils.createStoryboard(model);
        if (mStoryboard == null || mStoryboard.getClipCount() == 0) {
            ++clipIndex;
            return exportCurrentClip();
        }
        // Rotation and trim range are set on the storyboard's first clip only.
        QClip qClip = mStoryboard.getClip(0);
        if (qClip == null) {
            releaseStoryboard();
            ++clipIndex;
            return exportCurrentClip();
        }
        //Rotate property
        if (model.mRotate.intValue() > 0) {
            qClip.setProperty(12315, model.mRotate.intValue());
            // For 90 or 270 degrees, width and height are swapped so the output size matches the
            // rotated frames. The swap uses a copy, so the model's own size object is untouched.
            if (model.mRotate.intValue() % 360 == 90 || model.mRotate.intValue() % 360 == 270) {
                streamSize = new VeMSize(streamSize.height, streamSize.width);
            }
        }

        // The storyboard gets a fresh size object: 1920x1080 at rotation 90 becomes 1080x1920,
        // while at 180 it stays 1920x1080.
        StoryboardUtils.setStoryboardSize(mStoryboard, new VeMSize(streamSize.width, streamSize.height));
        //裁剪范围
        VeRange range = model.mVeRangeInRawVideo;
        int trimPosition = range.getmPosition();
        int trimDuration = range.getmTimeLength();
        QRange trimRange = new QRange();
        // A negative start runs AccessChecker.check and is clamped to 0; the duration is passed
        // unchanged.
        if (trimPosition < 0) {
            AccessChecker.check(VivaBaseApplication.getInstance());
            trimPosition = 0;
        }
        trimRange.set(0, trimPosition);
        trimRange.set(1, trimDuration);
        // A non-zero return unInits the storyboard and skips the clip.
        int nRet = qClip.setProperty(12292, trimRange);
        if (nRet != 0) {
            releaseStoryboard();
            ++clipIndex;
            return exportCurrentClip();
        }

        //开始导出
        exportTask = new ProjectExportManager(false, mStoryboard, exportCallback);
        VideoExportParamsModel params = new VideoExportParamsModel();
        params.encodeType = FloatUtils.getEncodeType();
        params.decodeType = FloatUtils.getDecodeType();

        // The timestamped name gets _0, _1 and so on from buildUniquePath if a file with that path
        // already exists.
        String name = ("xiaoying_importvideo_" + System.currentTimeMillis());
        String path = MediaPathUtils.getMediaDirOfName(transFileDir);
        params.assignedPath = buildUniquePath(path, name, ".mp4");

        // On a failed start, the task is cancelled and the storyboard released before moving on,
        // so at most one task and storyboard are held at a time.
        nRet = exportTask.validateAndExport(params, streamSize, model.mEncType);
        if (nRet != 0) {   //导出启动失败
            exportTask.cancel();
            releaseStoryboard();
            ++clipIndex;
            return exportCurrentClip();
        }
        // onClipAdded fires only for a clip whose validateAndExport returned 0.
        if (listener != null)
            listener.onClipAdded(model);
        return true;
    }

    //释放资源
    private void releaseStoryboard() {
        // Setting the field to null after unInit makes a second call do nothing.
        if (mStoryboard != null) {
            mStoryboard.unInit();
            mStoryboard = null;
        }
    }

    /**
     * 计算列表总时长
     *
     * @return 总时长, ms
     */
    private int computeTotalDuration() {
        // Sums trim lengths in ms, skipping null models and null ranges; toOverallProgress divides
        // by this total.
        int sum = 0;
        for (int i = 0; i < clips.size(); ++i) {
            TrimedClipItemDataModel model = clips.get(i);
            if (model != null) {
                VeRange range = model.mVeRangeInRawVideo;
                if (range != null)
                    sum += range.getmTimeLength();
            }
        }
        return sum;
    }

    public void setListener(ClipListCallback listener) {
        this.listener = listener;
    }

    /**
     * Tries name plus suffix, then name_0, name_1 and so on, until no regular file has that path.
     * path is joined directly, so it must end with a separator.
     */
    protected String buildUniquePath(String path, String name, String suffix) {
        String result = path + name + suffix;
        File file;
        int nCount = 0;
        while (true) {
            file = new File(result);
            if (!file.isFile() || !file.exists()) {
                break;
            }
            result = path + name + "_" + nCount + suffix;
            nCount += 1;
        }
        return result;
    }

    /**
     * 开始导出
     *
     * @return true 导出任务开始, 但是不知道成功与否, false 导出任务未开始
     */
    public boolean startExport() {
        if (mContext == null) {
            return false;
        }
        if (clips == null || clips.size() <= 0)
            return false;

        // Progress shares depend on totalDuration, so it is computed before the first clip starts;
        // a false result means no clip could start, and a toast is shown.
        totalDuration = computeTotalDuration();
        clipIndex = 0;
        boolean b = exportCurrentClip();
        if (!b) {
            ToastUtils.show(mContext, R.string.xiaoying_str_ve_msg_external_file_import_fail, 0);
        }
        return b;
    }

    public void cancelExport() {
        // Only the current task is cancelled; clipIndex and the storyboard are left as they are.
        if (exportTask != null) {
            exportTask.cancel();
        }
    }

    public void setClips(List<TrimedClipItemDataModel> clips) {
        this.clips = clips;
    }

    public void release() {
        // Drops the task reference without cancelling it and unInits the current storyboard.
        if (exportTask != null) {
            exportTask = null;
        }
        releaseStoryboard();
    }

    private ExportCallback exportCallback = new ExportCallback() {
        @Override
        public void onStart() {
            // The start of a task is reported as onClipsUpdated with the whole list, and
            // cancellation is reported as onLoadStart.
            if (listener != null)
                listener.onClipsUpdated(clips);
        }

        @Override
        public void onCancelled() {
            if (listener != null)
                listener.onLoadStart();
        }

        @Override
        public void onProgress(float progress) {
            // Progress is truncated to an int; with scaleProgress it is converted to the overall
            // percentage across all clips.
            int n = (int) progress;
            if (scaleProgress)
                n = toOverallProgress(n);
            if (listener != null)
                listener.onProgress(n);
        }

        @Override
        public void onClipExportFinished(String clipExportPath) {
            // Reads the output's video info and registers the file in the media store before
            // marking the model as exported.
            VideoInfo videoInfo = EncTypeResolver.getVideoInfo(clipExportPath);
            MediaStoreHelper.insertToMediaStore(mContext, clipExportPath, videoInfo);

            if (0 <= clipIndex && clipIndex < clips.size()) {
                TrimedClipItemDataModel model = clips.get(clipIndex);
                if (model != null) {
                    //一段片段处理完毕, 更新列表并保存路径
                    model.mExportPath = clipExportPath;
                    model.isExported = true;
                }
                // onClipChanged is called even when the model is null.
                if (listener != null)
                    listener.onClipChanged(model);
            }

            // Advancing and releasing must come before exportCurrentClip, which replaces
            // mStoryboard and exportTask; a false return means no clip remains.
            ++clipIndex;
            if (exportTask != null)
                exportTask.cancel();
            releaseStoryboard();
            if (!exportCurrentClip()) {
                if (listener != null)
                    listener.onClipsLoaded(clips);
            }
        }

        @Override
        public void onExportError(int errCode, String msg) {

            // Error code 11 also shows the low-disk-space toast.
            if (errCode == 11 && mContext != null) {
                ToastUtils.show(mContext, R.string.xiaoying_str_com_msg_low_diskspace_warning, 0);
            }

            if (0 <= clipIndex && clipIndex < clips.size()) {
                TrimedClipItemDataModel model = clips.get(clipIndex);
                if (listener != null)
                    listener.onClipRemoved(model);
            }
            // With stopOnError false, the failed clip is skipped as in the finish path; otherwise
            // the run ends with onClipsError and no further clip starts.
            if (!stopOnError) {
                //跳过失败的片段，继续导出下一个
                ++clipIndex;
                if (exportTask != null)
                    exportTask.cancel();
                releaseStoryboard();
                if (!exportCurrentClip()) {
                    if (listener != null)
                        listener.onClipsLoaded(clips);
                }
            } else {
                if (listener != null)
                    listener.onClipsError(clips, "nErrCode:" + errCode + ";errMsg" + msg);
            }
        }
    };
}
