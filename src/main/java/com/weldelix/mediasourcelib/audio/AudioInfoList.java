/*
 * Holds one page of audio items with a count that Gson maps to allcount; AudioResponseMapper sets
 * count to the number of items it actually added, so it stays 0 for an empty or missing reply.
 */
package com.weldelix.mediasourcelib.audio;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class AudioInfoList {
    @SerializedName("allcount")
    private int count;
    @SerializedName("audiolist")
    private ArrayList<AudioInfo> audioList;

    public final void setAudioList(ArrayList<AudioInfo> audioList) {
        this.audioList = audioList;
    }

    public final ArrayList<AudioInfo> getAudioList() {
        return audioList;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "TemplateAudioInfoList{count='" + count + "', audioInfoList=" + audioList + "}";
    }
}
