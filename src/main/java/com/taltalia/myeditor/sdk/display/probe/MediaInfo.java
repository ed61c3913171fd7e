package com.taltalia.myeditor.sdk.display.probe;

import com.taltalia.mobile.engine.entity.VeMSize;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.clip.QClip;

/**
 * What probing a media file tells: the engine clip opened on it (null when it cannot be opened),
 * whether the engine must transcode it before editing, the import format the engine picks for it
 * (size limit and video codec) and the file's frame size (rotation applied).
 */
public class MediaInfo {
    public QClip mClip;
    public boolean bNeedTranscode;
    public QUtils.QVideoImportFormat videoInfo;
    public VeMSize sourceSize;
}
