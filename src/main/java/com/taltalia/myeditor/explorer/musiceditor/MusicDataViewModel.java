package com.taltalia.myeditor.explorer.musiceditor;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import com.taltalia.myeditor.router.explorer.MusicDataItem;

import kotlin.jvm.internal.Intrinsics;

public final class MusicDataViewModel extends ViewModel {
    private MutableLiveData<MusicDataItem> liveData = new MutableLiveData<>();

    /**
     * MusicMainFragment calls this with a fresh holder whenever it makes its view.
     */
    public final void setLiveData(MutableLiveData<MusicDataItem> musicDataItemMutableLiveData) {
        Intrinsics.checkNotNullParameter(musicDataItemMutableLiveData, "<set-?>");
        this.liveData = musicDataItemMutableLiveData;
    }

    public final MutableLiveData<MusicDataItem> getLiveData() {
        return this.liveData;
    }

    public final void adjustStartTime(MusicDataItem record) {
        Intrinsics.checkNotNullParameter(record, "data");
        // For tracks longer than a second, keep the start at least one second before the end.
        if (record.sourceLength > 1000 && record.sourceLength - record.startTimeStamp < 1000) {
            record.startTimeStamp = record.sourceLength - 1000;
        }
        this.liveData.setValue(record);
    }

    /** The picked music: published like adjustStartTime does (start kept one second before the end). */
    public final void selectMusic(MusicDataItem record) {
        adjustStartTime(record);
    }
}
