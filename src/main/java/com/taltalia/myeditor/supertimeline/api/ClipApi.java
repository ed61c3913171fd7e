package com.taltalia.myeditor.supertimeline.api;

import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.listener.TimelineListener;

import java.util.List;

/**
 * The clip track of the super timeline, as SuperTimeLine.getClipApi() hands it out. The item
 * operations are those of its twin listener.TimelineListener; the rest are the names other callers use.
 */
public interface ClipApi extends TimelineListener {

    /** Adds a clip at the end of the track; {@code last} is true for the last clip of a batch. */
    void addClip(VideoClip clip, boolean last);

    /** Redraws the clip after its fields changed. */
    void updateClip(VideoClip clip);

    /** Stores a waveform for the clip (hash of the source, samples) and redraws it. */
    void updateWaveData(VideoClip clip, int hash, Float[] data);

    default VideoClip findClip(String engineId) {
        return findClipById(engineId);
    }

    default TimelineItem getClipByUniqueId(String engineId) {
        return findClipById(engineId);
    }

    default List<VideoClip> getClipList() {
        return getAllClips();
    }
}
