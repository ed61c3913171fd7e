package com.taltalia.myeditor.camera.model;

import com.taltalia.mobile.engine.model.DataPIPIItem;
import com.taltalia.myeditor.router.explorer.MusicDataItem;

/**
 * One recorded clip waiting to go into the project (CameraClipSaver queues these): the file, the
 * range kept from it, where it goes, and the effect / music / pip source it was recorded with.
 * nSaveRequestType 1 adds a clip; -1 ends the save worker.
 */
public class SaveRequest {
    public int nSaveRequestType = 1;
    public String filePath;
    public long dateTaken;
    public boolean isVideo;
    public int orientation;
    public int insertPosition;
    public boolean isVirtualFile;
    public int startPos;
    public int endPos;
    public float fTimeScale = 1.0f;
    /** Set once the end has been cut back to the next clip's start (CameraClipSaver.addRequest). */
    public boolean hasModifyEndPos;
    public String effectFilepath;
    public int effectConfigureIndex;
    /** Effect data recorded with the clip, handed on unchanged to ClipTrimInfo. */
    public Object[] camExportEffectDataArray;
    public MusicDataItem musicItem;
    /** The pip source this clip was recorded for; null outside pip mode. */
    public DataPIPIItem pipItem;
}
