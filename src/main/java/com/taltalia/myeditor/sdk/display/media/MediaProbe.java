/*
 * Adapts probe.MediaProbe for the collage importer. probe copies the probed fields into a
 * media.MediaInfo and fills its alias fields codec and dimensions from the same values as
 * videoInfo and sourceSize. getSize forwards to getStreamSize with its arguments unchanged.
 */
package com.taltalia.myeditor.sdk.display.media;

import com.taltalia.mobile.engine.entity.VeMSize;

import xiaoying.engine.base.QUtils;

/**
 * The collage importer's names for sdk.display.probe.MediaProbe.
 */
public class MediaProbe {

    /**
     * Same as probe.MediaProbe.getMediaInfo; null for a file the engine cannot open.
     */
    public static MediaInfo probe(String path, boolean needVideo, boolean needAudio) {
        com.taltalia.myeditor.sdk.display.probe.MediaInfo probed =
                com.taltalia.myeditor.sdk.display.probe.MediaProbe.getMediaInfo(path, needVideo, needAudio);
        if (probed == null) {
            return null;
        }
        MediaInfo info = new MediaInfo();
        info.mClip = probed.mClip;
        info.bNeedTranscode = probed.bNeedTranscode;
        // The chained assignment stores one reference in both fields, so a change made to that
        // object shows under either name.
        info.videoInfo = info.codec = probed.videoInfo;
        info.sourceSize = info.dimensions = probed.sourceSize;
        return info;
    }

    public static VeMSize getSize(QUtils.QVideoImportFormat codec, VeMSize dimensions, boolean sideways) {
        return com.taltalia.myeditor.sdk.display.probe.MediaProbe.getStreamSize(codec, dimensions, sideways);
    }
}
