/*
 * Turns gallery MediaModel entries into trim clips, runs a VideoTrimExporter over the ones that
 * need transcoding, and reports the outcome back as MediaModel lists. exportClips probes the files
 * on an IO thread. It then switches to the main thread, stores the result callback, builds the
 * exporter and starts it. From there the shared trimListener forwards the exporter's events to
 * that stored callback. The single shared instance keeps only the latest exporter, so cancelExport
 * acts on the export started most recently.
 */
package com.taltalia.myeditor.editor.export.transcode;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.MediaFileUtils;
import com.taltalia.myeditor.editor.videotrim.helper.NoOpTrimExportListener;
import com.taltalia.myeditor.editor.videotrim.helper.VideoTrimExporter;
import com.taltalia.myeditor.sdk.display.probe.MediaInfo;
import com.taltalia.myeditor.sdk.display.probe.MediaProbe;
import com.weldelix.gallery.callback.BooleanCallback;
import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.List;

public class ClipExporter {

    private static ClipExporter instance;

    private VideoTrimExporter exporter;
    /**
     * Assigned in exportClips before startExport, because every trimListener callback calls it.
     */
    private MediaResultCallback exportCallback;

    /**
     * Maps exporter events onto the MediaResultCallback: a loaded batch goes to onMediaAdded, an
     * update to onMediaRemoved(null), an error batch to onMediaFiltered with its message, and
     * progress to onCountChanged. Null or empty lists end without any callback.
     */
    private NoOpTrimExportListener trimListener = new NoOpTrimExportListener() {
        @Override
        public void onClipAdded(TrimedClipItemDataModel clip) {
            exportCallback.onEmpty();
        }

        @Override
        public void onClipsLoaded(List<TrimedClipItemDataModel> list) {
            if (list == null || list.isEmpty()) {
                return;
            }

            clearPending();

            List<MediaModel> results = new ArrayList<>();
            for (TrimedClipItemDataModel clip : list) {
                results.add(convertToMediaModel(clip));
            }
            exportCallback.onMediaAdded(results);
        }

        @Override
        public void onClipsUpdated(List<TrimedClipItemDataModel> list) {
            super.onClipsUpdated(list);

            if (list == null || list.isEmpty()) {
                return;
            }

            clearPending();
            exportCallback.onMediaRemoved(null);
        }

        @Override
        public void onClipsError(List<TrimedClipItemDataModel> list, String s) {
            if (list == null || list.isEmpty()) {
                return;
            }

            clearPending();

            List<MediaModel> results = new ArrayList<>();
            for (TrimedClipItemDataModel clip : list) {
                results.add(convertToMediaModel(clip));
            }

            exportCallback.onMediaFiltered(results, s);
        }

        @Override
        public void onProgress(int p) {
            super.onProgress(p);
            LogUtilsV2.d("VideoFileParser : 1 progress = " + p);
            exportCallback.onCountChanged(p);
        }
    };

    /**
     * Returns null when probing fails or the file needs no transcoding, and exportClips drops
     * those entries, so only clips that need transcoding are built.
     */
    private static TrimedClipItemDataModel convertToClipModel(MediaModel model) {
        MediaInfo info = MediaProbe.getMediaInfo(model.getFilePath(), false, true);
        if (info == null || info.mClip == null) {
            return null;
        }
        if (!info.bNeedTranscode) {
            return null;
        }

        GRange range = model.getRangeInFile();

        TrimedClipItemDataModel clip = new TrimedClipItemDataModel();
        clip.isImage = false;

        // A set range with left value 2000 and length 3000 becomes VeRange(2000, 3000). Without a
        // usable range, the length comes from the model's duration when that is positive and from
        // the file otherwise, so a duration of 5000 gives VeRange(0, 5000).
        if (range == null || range.getLength() <= 0) {
            // 如果未设定裁剪范麓，则将整个视频或图片的范麓作为裁剪范麓
            int clipLen = model.getDuration() > 0 ? (int) model.getDuration() : MediaFileUtils.getVideoDuration(model.getFilePath());
            clip.mVeRangeInRawVideo = new VeRange(0, clipLen);
        } else {
            clip.mVeRangeInRawVideo = new VeRange(range.getLeftValue(), range.getLength());
        }

        clip.mRawFilePath = model.getFilePath();

        // The quarter-turn test from isRotated90 is passed to the probe along with the video info
        // and source size.
        VeMSize streamSize = MediaProbe.getStreamSize(info.videoInfo, info.sourceSize, isRotated90(model.getRotation()));
        clip.mStreamSizeVe = new VeMSize(streamSize.width, streamSize.height);

        clip.mEncType = EncTypeResolver.getEncType(info.videoInfo);

        // Always true at this point, because files without bNeedTranscode already returned null.
        clip.bCropFeatureEnable = info.bNeedTranscode;
        // The model id travels onto the clip and back through convertToMediaModel, so callers can
        // match each result to its input.
        clip.mId = model.getId();

        return clip;
    }

    /**
     * Points the result at the exported file but keeps the raw path. The duration is the trimmed
     * range length, and the source type is fixed at 0.
     */
    private MediaModel convertToMediaModel(TrimedClipItemDataModel clip) {
        VeRange range = clip.mVeRangeInRawVideo;
        return new MediaModel.Builder()
                .filePath(clip.mExportPath)
                .rawFilepath(clip.mRawFilePath)
                .sourceType(0)
                .duration(range.getmTimeLength())
                .id(clip.getId())
                .build();
    }

    public static ClipExporter getInstance() {
        if (instance == null) {
            instance = new ClipExporter();
        }
        return instance;
    }

    private ClipExporter() {
    }

    private void clearPending() {
    }

    /**
     * Integer division turns the rotation into quarter turns: 90 gives 1 and 270 gives 3, so both
     * return true, while 0 and 180 give 0 and 2, so both return false. A value such as 100 also
     * rounds down to 1.
     */
    private static boolean isRotated90(int r) {
        int rotate90 = r / 90;
        return rotate90 == 1 || rotate90 == 3;
    }

    /**
     * Reports through callback whether an export was started. It reports false when no model needs
     * transcoding, when probing throws, or when startExport fails. Export results arrive later
     * through resultCallback.
     */
    public void exportClips(List<MediaModel> mediaModels, BooleanCallback callback, MediaResultCallback resultCallback) {
        SingleObserver<ArrayList<TrimedClipItemDataModel>> observer = new SingleObserver<ArrayList<TrimedClipItemDataModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ArrayList<TrimedClipItemDataModel> clips) {
                // With no callback the export is never started, even when clips were found.
                if (callback == null) {
                    return;
                }

                boolean success;
                if (clips.isEmpty()) {
                    // 不需要处理
                    success = false;
                } else {
                    // Stored before startExport because the listener calls it. A new exporter also
                    // replaces any earlier one held by the shared instance.
                    exportCallback = resultCallback;
                    exporter = new VideoTrimExporter(AppContext.getApplication());
                    exporter.setListener(trimListener);
                    exporter.setClips(clips);
                    success = exporter.startExport();
                }

                callback.onToggle(success);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onToggle(false);
                }
            }
        };

        // Probing in map runs on the IO scheduler, while the exporter is created and started on
        // the main thread. An exception thrown inside map reaches onError.
        Single.just(true)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, ArrayList<TrimedClipItemDataModel>>() {
                    @Override
                    public ArrayList<TrimedClipItemDataModel> apply(Boolean p) throws Exception {
                        ArrayList<TrimedClipItemDataModel> clips = new ArrayList<>();

                        for (MediaModel model : mediaModels) {
                            TrimedClipItemDataModel clip = convertToClipModel(model);
                            if (clip != null) {
                                clips.add(clip);
                            }
                        }

                        return clips;
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Does nothing until an export has been started; after that it cancels the latest exporter.
     */
    public void cancelExport() {
        if (exporter != null) {
            exporter.cancelExport();
        }
    }
}
