/*
 * Imports gallery videos that need transcoding by turning each into a trimmed clip, running them
 * through an ExternalVideoImporter and reporting the results to a gallery MediaResultCallback.
 * importClips probes the sources, keeps only those flagged for transcoding, stores the callback
 * and starts a new importer wired to parseCallback. parseCallback then turns importer events into
 * callback calls, converting exported clips back into MediaModels that point at the exported
 * files. The callback and downloader fields are shared state, so importClips must run before any
 * event arrives, and cancel only reaches the importer from the latest call.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.media;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.base.util.EncTypeResolver;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.sdk.display.media.MediaInfo;
import com.taltalia.myeditor.sdk.display.media.MediaProbe;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.model.GRange;
import com.weldelix.gallery.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

public class VideoFileParser {
    /**
     * Lazily created by getInstance; this one object keeps the callback and importer of the most
     * recent importClips call.
     */
    private static VideoFileParser instance;
    /**
     * Both fields are assigned only in importClips, after its early-return checks; parseCallback
     * reads callback when events fire, and cancel uses downloader.
     */
    private ExternalVideoImporter downloader;
    private MediaResultCallback callback;

    private VideoFileParser() {
    }

    private NoOpExportListener parseCallback = new NoOpExportListener() {
        @Override
        public void onClipStarted(TrimedClipItemDataModel dataModel) {
            callback.onEmpty();
        }

        @Override
        public void onAllExported(List<TrimedClipItemDataModel> dataModelList) {
            // A null or empty result list reports nothing, so the callback gets no onMediaAdded
            // call at all.
            if (dataModelList != null && !dataModelList.isEmpty()) {
                onStart();
                List<MediaModel> mediaModelList = new ArrayList<>();
                for (TrimedClipItemDataModel trimedClipItemDataModel : dataModelList) {
                    mediaModelList.add(toMediaModel(trimedClipItemDataModel));
                }
                callback.onMediaAdded(mediaModelList);
            }
        }

        @Override
        public void onBatchFinished(List<TrimedClipItemDataModel> dataModelList) {
            super.onBatchFinished(dataModelList);
            // A non-empty finished batch is reported as onMediaRemoved(null); the clip list itself
            // is not passed on.
            if (dataModelList == null || dataModelList.isEmpty()) {
                return;
            }
            onStart();
            callback.onMediaRemoved(null);
        }

        @Override
        public void onBatchFailed(List<TrimedClipItemDataModel> dataModelList, String filePath) {
            if (dataModelList == null || dataModelList.isEmpty()) {
                return;
            }
            onStart();
            List<MediaModel> mediaModelList = new ArrayList<>();
            for (TrimedClipItemDataModel trimedClipItemDataModel : dataModelList) {
                mediaModelList.add(toMediaModel(trimedClipItemDataModel));
            }
            // The filePath given by the importer goes on unchanged, together with the converted
            // models.
            callback.onMediaFiltered(mediaModelList, filePath);
        }

        @Override
        public void onProgress(int percent) {
            super.onProgress(percent);
            LogUtilsV2.d("VideoFileParser : progress = " + percent);

            callback.onCountChanged(percent);
        }
    };

    private void onStart() {
    }

    public static VideoFileParser getInstance() {
        if (instance == null) {
            instance = new VideoFileParser();
        }
        return instance;
    }

    /**
     * Returns a clip only for files the probe marks as needing transcoding; files that don't, and
     * files the probe returns null for, give null and importClips drops them.
     */
    private static TrimedClipItemDataModel toTrimmedClip(MediaModel mediaModel) {
        MediaInfo mInfo = MediaProbe.probe(mediaModel.getFilePath(), false, true);
        if (null != mInfo && null != mInfo.mClip && mInfo.bNeedTranscode) {
            GRange rangeInFile = mediaModel.getRangeInFile();
            TrimedClipItemDataModel clip = new TrimedClipItemDataModel();
            clip.isImage = false;
            // A selected range keeps its start and length; without one the whole file is used,
            // e.g. duration 12345 gives VeRange(0, 12345).
            if (rangeInFile != null) {
                clip.mVeRangeInRawVideo = new VeRange(rangeInFile.getLeftValue(), rangeInFile.getLength());
            } else {
                clip.mVeRangeInRawVideo = new VeRange(0, (int) mediaModel.getDuration());
            }
            clip.mRawFilePath = mediaModel.getFilePath();
            VeMSize size = MediaProbe.getSize(mInfo.codec, mInfo.dimensions, isSideways(mediaModel.getRotation()));
            clip.mStreamSizeVe = new VeMSize(size.width, size.height);
            clip.mEncType = EncTypeResolver.resolve(mInfo.codec);
            // Always true here, since the enclosing branch requires bNeedTranscode.
            clip.bCropFeatureEnable = mInfo.bNeedTranscode;
            return clip;
        }
        return null;
    }

    /**
     * Integer division by 90: 90 gives 1 and 270 gives 3, so both are sideways; 0 and 180 are not;
     * 135 also gives 1 and counts.
     */
    private static boolean isSideways(int rotation) {
        return rotation / 90 == 1 || rotation / 90 == 3;
    }

    /**
     * The new model points at the exported file, keeps the source as rawFilepath and takes its
     * duration from the trimmed range length, not from the whole source.
     */
    private MediaModel toMediaModel(TrimedClipItemDataModel clipItemDataModel) {
        VeRange rangeInRawVideo = clipItemDataModel.mVeRangeInRawVideo;
        return new MediaModel.Builder()
                .filePath(clipItemDataModel.mExportPath)
                .rawFilepath(clipItemDataModel.mRawFilePath)
                .sourceType(0)
                .duration(rangeInRawVideo.getmTimeLength())
                .build();
    }

    /**
     * mediaSources must not be null, since the for-each would throw. Returns false with no
     * callbacks when no source needs transcoding or the project has no output size; otherwise
     * returns the result of startExport.
     */
    public boolean importClips(List<MediaModel> mediaSources, MediaResultCallback callback) {
        ArrayList<TrimedClipItemDataModel> clips = new ArrayList<>();
        for (MediaModel mediaModel : mediaSources) {
            TrimedClipItemDataModel clip = toTrimmedClip(mediaModel);
            if (null != clip) {
                clips.add(clip);
            }
        }
        if (clips.isEmpty()) {
            return false;
        }
        if (EditorProjectManager.getInstance().getOutputSize() == null) {
            return false;
        }
        this.callback = callback;
        // A new importer is built on every call and the previous one is not cancelled here, so a
        // later cancel reaches only this one.
        this.downloader = new ExternalVideoImporter(AppContext.getApplication());
        this.downloader.setListener(parseCallback);
        this.downloader.setClipList(clips);
        return this.downloader.startExport();
    }

    /**
     * Does nothing until an importClips call has got past its checks.
     */
    public void cancel() {
        if (this.downloader != null) {
            this.downloader.cancelExport();
        }
    }
}
