/*
 * Describes one template music track, mapped from server JSON by Gson through the @SerializedName
 * keys and made Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor move the same fourteen fields in the same order, with strings and ints
 * interleaved. CREATOR rebuilds single instances through that constructor and allocates typed
 * arrays for Parcel array reads.
 */
package com.taltalia.myeditor.template.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 模板音乐信息
 *
 */

public class TemplateAudioInfo implements Parcelable {

    /**
     * audioid arrives as a string and is kept as one, so this class never treats it as a number.
     */
    @SerializedName("audioid")
    public String index;
    @SerializedName("classid")
    public String categoryIndex;
    @SerializedName("coverurl")
    public String coverUrl;
    @SerializedName("audiourl")
    public String audioUrl;
    public String originalUrl;
    public String name;
    public int duration;
    @SerializedName("auther")
    public String author;
    public String album;
    public String categoryName;
    @SerializedName("newflag")
    public String newFlag;
    @SerializedName("orderno")
    public int order;
    @SerializedName("extend")
    public String extend;
    @SerializedName("copyright")
    public String copyright;

    public TemplateAudioInfo() {
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later value, for example an int would be
     * read where a string was written.
     */
    protected TemplateAudioInfo(Parcel in) {
        index = in.readString();
        categoryIndex = in.readString();
        coverUrl = in.readString();
        audioUrl = in.readString();
        originalUrl = in.readString();
        name = in.readString();
        duration = in.readInt();
        author = in.readString();
        album = in.readString();
        categoryName = in.readString();
        newFlag = in.readString();
        order = in.readInt();
        extend = in.readString();
        copyright = in.readString();
    }

    public static final Creator<TemplateAudioInfo> CREATOR = new Creator<TemplateAudioInfo>() {
        @Override
        public TemplateAudioInfo createFromParcel(Parcel in) {
            return new TemplateAudioInfo(in);
        }

        @Override
        public TemplateAudioInfo[] newArray(int size) {
            return new TemplateAudioInfo[size];
        }
    };

    @Override
    public String toString() {
        return "TemplateAudioInfo{" +
                "index='" + index + '\'' +
                ", categoryIndex='" + categoryIndex + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", audioUrl='" + audioUrl + '\'' +
                ", name='" + name + '\'' +
                ", duration='" + duration + '\'' +
                ", author='" + author + '\'' +
                ", album='" + album + '\'' +
                ", newFlag='" + newFlag + '\'' +
                ", order='" + order + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are ignored and every field is written unconditionally; Parcel.writeString accepts
     * null, so unset strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        dest.writeString(categoryIndex);
        dest.writeString(coverUrl);
        dest.writeString(audioUrl);
        dest.writeString(originalUrl);
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeString(author);
        dest.writeString(album);
        dest.writeString(categoryName);
        dest.writeString(newFlag);
        dest.writeInt(order);
        dest.writeString(extend);
        dest.writeString(copyright);
    }
}
