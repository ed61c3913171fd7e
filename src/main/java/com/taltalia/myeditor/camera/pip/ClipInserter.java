package com.taltalia.myeditor.camera.pip;

import com.taltalia.myeditor.camera.model.SaveRequest;
import com.taltalia.myeditor.sdk.display.project.EditorProjectManager;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;
import com.taltalia.myeditor.sdk.utils.project.ClipTrimInfo;

import java.util.List;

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
}
