/*
 * Carries one cover request (source path, engine id, item type and clip position) and can be
 * passed between Android components as a Parcelable. Callers fill it through the setters, then
 * call calcCoverModel to derive coverModel from the file extension. Until then coverModel is null
 * unless set directly. writeToParcel and the Parcel constructor must keep the same field order:
 * two strings, two enum ordinals with -1 for null, then the two ints.
 */
package com.taltalia.myeditor.supertimeline.thumbnail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taltalia.myeditor.supertimeline.bean.TimelineItem;

public class TimeLineCoverBeanData implements Parcelable {



    public String engineId;

    public BitmapCoverModel coverModel;

    public String filePath;

    public TimelineItem.ItemType selectType;

    public int clipIndex;
    public int clipType;

    public TimeLineCoverBeanData() {

    }

    /**
     * The Parcelable framework looks up this static field to rebuild single instances and arrays.
     */
    public static final Creator<TimeLineCoverBeanData> CREATOR = new Creator<TimeLineCoverBeanData>() {
        @Override
        public TimeLineCoverBeanData createFromParcel(Parcel source) {
            return new TimeLineCoverBeanData(source);
        }

        @Override
        public TimeLineCoverBeanData[] newArray(int size) {
            return new TimeLineCoverBeanData[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a mismatch would shift
     * every later value. An index of -1 restores null; any other value indexes values(), so
     * reordering either enum changes what stored parcels decode to.
     */
    protected TimeLineCoverBeanData(Parcel in) {
        filePath = in.readString();
        engineId = in.readString();
        int coverModelIndex = in.readInt();
        coverModel = coverModelIndex == -1 ? null : BitmapCoverModel.values()[coverModelIndex];
        int selectTypeIndex = in.readInt();
        selectType = selectTypeIndex == -1 ? null : TimelineItem.ItemType.values()[selectTypeIndex];
        clipIndex = in.readInt();
        clipType = in.readInt();
    }

    private static String getFileExtFromAbPath(String pathname) {
        String fileExt = "";
        try {
            if (!TextUtils.isEmpty(pathname)) {
                int extPos = pathname.lastIndexOf('.');
                // Only a dot after the first character counts, so both "clip" and ".png" give an
                // empty extension.
                if (extPos > 0)
                    fileExt = pathname.substring(extPos);
            }
        } catch (Throwable ignore) {
        }
        return fileExt;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public int getClipType() {
        return clipType;
    }

    public BitmapCoverModel getCoverModel() {
        return coverModel;
    }

    public String getEngineId() {
        return engineId;
    }

    public String getFilePath() {
        return filePath;
    }

    public TimelineItem.ItemType getSelectType() {
        return selectType;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public void setClipType(int clipType) {
        this.clipType = clipType;
    }

    public void setCoverModel(BitmapCoverModel coverModel) {
        this.coverModel = coverModel;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSelectType(TimelineItem.ItemType selectType) {
        this.selectType = selectType;
    }


    /**
     * Overwrites coverModel from the current filePath, so call it after setFilePath. A missing or
     * unknown extension falls back to Video: "x.webp" gives Gif and "x.mp4" gives Video.
     */
    public void calcCoverModel() {
        coverModel = BitmapCoverModel.Video;
        String ext = getFileExtFromAbPath(filePath);
        if (!TextUtils.isEmpty(ext)) {
            if (ext.equalsIgnoreCase(".gif") || ext.equalsIgnoreCase(".webp")) {
                coverModel = BitmapCoverModel.Gif;
            } else if (ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".jpg")
                    || ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".tif")
                    || ext.equalsIgnoreCase(".tiff") || ext.equalsIgnoreCase(".bmp")) {
                coverModel = BitmapCoverModel.Pic;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        dest.writeString(this.engineId);
        dest.writeInt(this.coverModel == null ? -1 : this.coverModel.ordinal());
        dest.writeInt(this.selectType == null ? -1 : this.selectType.ordinal());
        dest.writeInt(this.clipIndex);
        dest.writeInt(this.clipType);
    }

}
