/*
 * Receives extracted audio wave data for one timeline item and pushes it into the timeline view
 * through the music API or the clip API, depending on the item's type.
 */
package com.taltalia.myeditor.editorx.controller;

import com.taltalia.mobile.engine.util.WaveExtractor;
import com.taltalia.myeditor.supertimeline.bean.MusicBean;
import com.taltalia.myeditor.supertimeline.bean.TimelineItem;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;

import java.lang.ref.WeakReference;

public class SuperTimeLineListener implements WaveExtractor.WaveCallback {
    /**
     * Held weakly so a pending extraction does not keep the timeline view alive. If the view has
     * been collected, onWaveReady drops the result.
     */
    private WeakReference<SuperTimeLine> timeLineRef;
    private TimelineItem clipData;

    public SuperTimeLineListener(SuperTimeLine lineView, TimelineItem clipData) {
        this.timeLineRef = new WeakReference<>(lineView);
        this.clipData = clipData;
    }

    @Override
    public void onWaveReady(int hash, Float[] data) {
        SuperTimeLine timeLine = timeLineRef.get();
        if (timeLine == null) {
            return;
        }
        // Only MusicBean and VideoClip items take wave data; any other item type is ignored. The
        // hash is passed on unchanged.
        if (clipData instanceof MusicBean) {
            timeLine.getMusicApi().updateWaveData((MusicBean) clipData, hash, data);
        } else if (clipData instanceof VideoClip) {
            timeLine.getClipApi().updateWaveData((VideoClip) clipData, hash, data);
        }
    }
}
