package com.taltalia.myeditor.camera.pip;

import com.taltalia.myeditor.camera.model.SaveRequest;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.sdk.utils.project.ClipTrimInfo;

import com.taltalia.mobile.engine.EngineContext;

import java.util.List;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Puts the clips of one pip batch (CameraClipSaver) into the project's storyboard: each request's
 * kept range, one after the other from the insert position, or at the end when insertAtEnd is set.
 * The engine stand-in renders no pip scene, so the sources go in as plain clips.
 */
public class ClipInserter {

    /**
     * Returns how many clips went in.
     */
    public static int insertPipClips(ProjectItem project, int insertPosition, List<SaveRequest> requests,
                                     boolean insertAtEnd) {
        if (project == null || project.mStoryBoard == null || requests == null) {
            return 0;
        }
        EditorProjectManager manager = EditorProjectManager.getInstance();
        int position = insertAtEnd ? project.mStoryBoard.getClipCount() : insertPosition;
        int inserted = 0;
        for (SaveRequest request : requests) {
            if (request == null || request.filePath == null) {
                continue;
            }
            ClipTrimInfo trimInfo = new ClipTrimInfo(request.startPos, request.endPos);
            trimInfo.camExportEffectDataArray = request.camExportEffectDataArray;
            if (manager.insertClip(request.filePath, position, trimInfo, request.fTimeScale, "", 0) == 0) {
                position++;
                inserted++;
            }
        }
        return inserted;
    }
    /** Media source type of a storyboard (the PIP source type 3 plays it). */
    private static final int SOURCE_TYPE_STORYBOARD = 3;

    /**
     * The recorded clips of one PIP source as one media source: a storyboard on the project's
     * engine holding each request's kept range, one after the other.
     */
    public static QMediaSource createMediaSource(ProjectItem project, List<SaveRequest> requests) {
        QEngine engine = project != null && project.mStoryBoard != null
                ? project.mStoryBoard.getEngine() : EngineContext.getEngine();
        QStoryboard storyboard = new QStoryboard();
        storyboard.init(engine, null);
        if (requests != null) {
            for (SaveRequest request : requests) {
                if (request == null || request.filePath == null) {
                    continue;
                }
                QClip clip = new QClip();
                if (clip.init(engine, new QMediaSource(0, false, request.filePath)) != 0) {
                    continue;
                }
                clip.setProperty(QClip.PROP_CLIP_RANGE,
                        new QRange(request.startPos, Math.max(0, request.endPos - request.startPos)));
                storyboard.insertClip(clip, storyboard.getClipCount());
            }
        }
        return new QMediaSource(SOURCE_TYPE_STORYBOARD, false, storyboard);
    }

    /**
     * The element regions of a PIP frame on a preview of showSize pixels: each element's display
     * region (0..10000 units of the frame) scaled to pixels when toView, else kept in frame units.
     * Empty without a frame.
     */
    public static java.util.ArrayList<android.graphics.Rect> createFrame(com.pririvex.engine.QPIPFrameParam frameParam,
                                                                        com.taltalia.myeditor.common.MSize showSize, boolean toView) {
        java.util.ArrayList<android.graphics.Rect> regions = new java.util.ArrayList<>();
        if (frameParam == null) {
            return regions;
        }
        for (int i = 0; i < frameParam.getElementCount(); i++) {
            xiaoying.utils.QRect region = frameParam.getElementDisplayRegion(i);
            if (region == null) {
                continue;
            }
            if (toView && showSize != null) {
                regions.add(new android.graphics.Rect(region.left * showSize.width / 10000,
                        region.top * showSize.height / 10000, region.right * showSize.width / 10000,
                        region.bottom * showSize.height / 10000));
            } else {
                regions.add(new android.graphics.Rect(region.left, region.top, region.right, region.bottom));
            }
        }
        return regions;
    }
}
