/*
 * Model for one audio item: AudioResponseMapper fills it through the setters, and the
 * @SerializedName keys give the JSON names Gson uses when this object is read or written. Only
 * audioUrl, coverUrl, duration and name can be read back through getters; the other fields appear
 * only in toString.
 */
package com.weldelix.mediasourcelib.audio;

import com.google.gson.annotations.SerializedName;

public final class AudioInfo {
    private String album;
    @SerializedName("audiourl")
    private String audioUrl;
    /**
     * The JSON key is auther, spelled as it stands; renaming it changes which key Gson reads and
     * writes.
     */
    @SerializedName("auther")
    private String author;
    @SerializedName("classid")
    private String categoryIndex;
    @SerializedName("coverurl")
    private String coverUrl;
    private int duration;
    @SerializedName("extend")
    private String extend;
    @SerializedName("audioid")
    private String index;
    private String name;
    @SerializedName("newflag")
    private String newFlag;
    /**
     * Gson maps this to orderno; AudioResponseMapper fills it from the reply's
     * orderNoFromRecommend value.
     */
    @SerializedName("orderno")
    private int order;

    public final void setCategoryIndex(String value) {
        categoryIndex = value;
    }

    public final String getAudioUrl() {
        return audioUrl;
    }

    public final String getCoverUrl() {
        return coverUrl;
    }

    public final int getDuration() {
        return duration;
    }

    public final String getName() {
        return name;
    }

    public final void setAlbum(String album) {
        this.album = album;
    }

    public final void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setExtend(String extend) {
        this.extend = extend;
    }

    public final void setIndex(String index) {
        this.index = index;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "TemplateAudioInfo{index='" + index + "', categoryIndex='" + categoryIndex + "', coverUrl='" + coverUrl + "', audioUrl='" + audioUrl + "', name='" + name + "', duration='" + duration + "', author='" + author + "', album='" + album + "', newFlag='" + newFlag + "', order='" + order + "', extend='" + extend + "'}";
    }
}
