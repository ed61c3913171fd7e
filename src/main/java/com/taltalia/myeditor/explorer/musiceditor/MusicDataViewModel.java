package com.taltalia.myeditor.explorer.musiceditor;

import adxcore.lifecycle.ad;
import adxcore.lifecycle.w;

import com.taltalia.myeditor.router.explorer.MusicDataItem;

import calberix.e.b.l;

public final class MusicDataViewModel extends ad {
    private w<MusicDataItem> liveData = new w<>();

    /**
     * MusicMainFragment calls this with a fresh holder whenever its view is destroyed.
     */
    public final void setLiveData(w<MusicDataItem> musicDataItemMutableLiveData) {
        l.r(musicDataItemMutableLiveData, "<set-?>");
        this.liveData = musicDataItemMutableLiveData;
    }

    public final w<MusicDataItem> getLiveData() {
        return this.liveData;
    }

    public final void adjustStartTime(MusicDataItem record) {
        l.r(record, "data");
        // For tracks longer than a second, keep the start at least one second before the end.
        if (record.sourceLength > 1000 && Math.abs(record.sourceLength - record.startTimeStamp) < 1000) {
            record.startTimeStamp = record.sourceLength - 1000;
        }
        this.liveData.setValue(record);
    }
}
