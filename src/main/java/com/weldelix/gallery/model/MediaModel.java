/*
 * One media item, or one template slot, that the gallery can pass around. It is built with
 * Builder, copied with copy(), filled from another model with coverItem/cover and emptied with
 * clearMedia. The slot fields (id, pitDuration, mediaViewType, order) are kept apart from the
 * media fields: coverItem keeps the slot fields, so a slot can take new media and keep its place.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them; a field
 * added to one must be added at the same place in the other.
 */
package com.weldelix.gallery.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

/**
 * One media item of the gallery: a local or remote video (sourceType 0), photo (1) or GIF (2).
 * filePath is what the editor imports (a local path, or a url while needDownload is true);
 * rawFilepath is the original the file was made from (download url, or the source of a
 * compressed copy). rangeInFile is the part of the file chosen by trimming, cropRange and
 * cropRect a crop in time and in the picture. As a template slot the model also carries the
 * slot's id, the duration the slot must fill (pitDuration) and the slot's view state
 * (mediaViewType: 0 filled, 1 filled and current, 2 empty, 3 empty and current).
 * Passed between screens as a Parcelable, and inside MediaSpeedInfo as JSON.
 */
public class MediaModel implements Parcelable {

    /**
     * The slot id; coverItem never changes it, and clearMedia keeps it.
     */
    private String id;
    private String name;
    private int sourceType;
    private String filePath;
    private String rawFilepath;
    private long duration;
    /**
     * The length a template slot must fill; like id, coverItem and clearMedia leave it as it is.
     */
    private long pitDuration;
    private int rotation;
    private GRange rangeInFile;
    private GRange cropRange;
    private int width;
    private int height;
    private String mediaKey;
    private boolean needDownload;
    private String netCoverUrl;
    /**
     * Set only by setOrder, a parcel or copy(); the Builder never sets it, and clearMedia resets
     * it to 0.
     */
    private int order;
    private int mediaViewType;
    private String eyefulId;
    /**
     * Not set by the Builder; only the setter, coverItem or a parcel fill it. coverItem shares the
     * source's object instead of copying it.
     */
    private EeyeFulTempInfo eeyeFulTempInfo;
    /**
     * Three states: null (never set, or cleared), true and false. The parcel keeps all three by
     * writing one byte.
     */
    private Boolean cropped;
    private RectF cropRect;
    /**
     * MediaSourceLoader fills this as a yyyy-MM-dd string. clearMedia leaves it as it is.
     */
    private String dateText;

    public MediaModel() {
    }

    /**
     * order, mediaViewType, eeyeFulTempInfo, cropped and cropRect have no builder field, so a
     * built model has the defaults for them: 0, 0, null, null, null.
     */
    private MediaModel(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.sourceType = builder.sourceType;
        this.filePath = builder.filePath;
        this.rawFilepath = builder.rawFilepath;
        this.duration = builder.duration;
        this.pitDuration = builder.pitDuration;
        this.rotation = builder.rotation;
        this.rangeInFile = builder.rangeInFile;
        this.cropRange = builder.cropRange;
        this.width = builder.width;
        this.height = builder.height;
        this.mediaKey = builder.mediaKey;
        this.needDownload = builder.needDownload;
        this.netCoverUrl = builder.netCoverUrl;
        this.eyefulId = builder.eyefulId;
        this.dateText = builder.dateText;
    }

    protected MediaModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        sourceType = in.readInt();
        filePath = in.readString();
        rawFilepath = in.readString();
        duration = in.readLong();
        pitDuration = in.readLong();
        rotation = in.readInt();
        // writeParcelable writes a marker for null, so a null range comes back as null here.
        rangeInFile = in.readParcelable(GRange.class.getClassLoader());
        cropRange = in.readParcelable(GRange.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        mediaKey = in.readString();
        needDownload = in.readByte() != 0;
        netCoverUrl = in.readString();
        order = in.readInt();
        mediaViewType = in.readInt();
        eyefulId = in.readString();
        eeyeFulTempInfo = in.readParcelable(EeyeFulTempInfo.class.getClassLoader());
        byte croppedByte = in.readByte();
        // The byte written for cropped is 2 for null, 1 for true and 0 for false; any other
        // non-zero byte also reads as true.
        cropped = croppedByte == 2 ? null : croppedByte != 0;
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        dateText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(sourceType);
        dest.writeString(filePath);
        dest.writeString(rawFilepath);
        dest.writeLong(duration);
        dest.writeLong(pitDuration);
        dest.writeInt(rotation);
        dest.writeParcelable(rangeInFile, flags);
        dest.writeParcelable(cropRange, flags);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mediaKey);
        dest.writeByte((byte) (needDownload ? 1 : 0));
        dest.writeString(netCoverUrl);
        dest.writeInt(order);
        dest.writeInt(mediaViewType);
        dest.writeString(eyefulId);
        dest.writeParcelable(eeyeFulTempInfo, flags);
        // Must match the byte codes the Parcel constructor reads back for cropped.
        dest.writeByte((byte) (cropped == null ? 2 : (cropped ? 1 : 0)));
        dest.writeParcelable(cropRect, flags);
        dest.writeString(dateText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    /** A separate model with the same values (ranges and crop rect are copied too). */
    public MediaModel copy() {
        // The slot fields are set first because coverItem does not touch them; coverItem then
        // makes new GRange and RectF objects, so changing the copy's ranges does not change this
        // model.
        MediaModel copy = new MediaModel();
        copy.id = id;
        copy.pitDuration = pitDuration;
        copy.mediaViewType = mediaViewType;
        copy.order = order;
        copy.coverItem(this);
        return copy;
    }

    /**
     * Puts the media of source into this model (a template slot). The slot's own id, pitDuration,
     * view type and order stay. A null source changes nothing.
     */
    public void coverItem(MediaModel source) {
        if (source == null) {
            return;
        }
        this.name = source.name;
        this.sourceType = source.sourceType;
        this.filePath = source.filePath;
        this.rawFilepath = source.rawFilepath;
        this.duration = source.duration;
        this.rotation = source.rotation;
        // New GRange objects stop this slot and the source from sharing a range that either could
        // later change through its setters.
        this.rangeInFile = source.rangeInFile == null ? null : new GRange(source.rangeInFile);
        this.cropRange = source.cropRange == null ? null : new GRange(source.cropRange);
        this.width = source.width;
        this.height = source.height;
        this.mediaKey = source.mediaKey;
        this.needDownload = source.needDownload;
        this.netCoverUrl = source.netCoverUrl;
        this.eyefulId = source.eyefulId;
        this.eeyeFulTempInfo = source.eeyeFulTempInfo;
        this.cropped = source.cropped;
        // The crop rect is copied with RectF's copy constructor for the same reason.
        this.cropRect = source.cropRect == null ? null : new RectF(source.cropRect);
        this.dateText = source.dateText;
    }

    /** Same as coverItem (the name the presenter uses after a download). */
    public void cover(MediaModel source) {
        coverItem(source);
    }

    /** Empties the slot: the media is removed, the slot's id and pitDuration stay. */
    public void clearMedia() {
        // Every media field goes back to its default: sourceType 0, paths and keys null, and
        // cropped null, not false. order is reset too, but mediaViewType and dateText keep their
        // values.
        this.name = null;
        this.sourceType = 0;
        this.filePath = null;
        this.rawFilepath = null;
        this.duration = 0;
        this.rotation = 0;
        this.rangeInFile = null;
        this.cropRange = null;
        this.width = 0;
        this.height = 0;
        this.mediaKey = null;
        this.needDownload = false;
        this.netCoverUrl = null;
        this.eyefulId = null;
        this.eeyeFulTempInfo = null;
        this.cropped = null;
        this.cropRect = null;
        this.order = 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRawFilepath() {
        return rawFilepath;
    }

    public void setRawFilepath(String rawFilepath) {
        this.rawFilepath = rawFilepath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPitDuration() {
        return pitDuration;
    }

    public void setPitDuration(long pitDuration) {
        this.pitDuration = pitDuration;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public GRange getRangeInFile() {
        return rangeInFile;
    }

    public void setRangeInFile(GRange rangeInFile) {
        this.rangeInFile = rangeInFile;
    }

    public GRange getCropRange() {
        return cropRange;
    }

    public void setCropRange(GRange cropRange) {
        this.cropRange = cropRange;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getMediaKey() {
        return mediaKey;
    }

    public void setMediaKey(String mediaKey) {
        this.mediaKey = mediaKey;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    /** Same as {@link #isNeedDownload()}; gives Kotlin callers the property name needDownload. */
    public boolean getNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public String getNetCoverUrl() {
        return netCoverUrl;
    }

    public void setNetCoverUrl(String netCoverUrl) {
        this.netCoverUrl = netCoverUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getMediaViewType() {
        return mediaViewType;
    }

    public void setMediaViewType(int mediaViewType) {
        this.mediaViewType = mediaViewType;
    }

    public String getEyefulId() {
        return eyefulId;
    }

    public void setEyefulId(String eyefulId) {
        this.eyefulId = eyefulId;
    }

    public EeyeFulTempInfo getEeyeFulTempInfo() {
        return eeyeFulTempInfo;
    }

    public void setEeyeFulTempInfo(EeyeFulTempInfo eeyeFulTempInfo) {
        this.eeyeFulTempInfo = eeyeFulTempInfo;
    }

    /**
     * May return null; unboxing a null into a boolean throws a NullPointerException.
     */
    public Boolean isCropped() {
        return cropped;
    }

    public void setCropped(Boolean cropped) {
        this.cropped = cropped;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public void setCropRect(RectF cropRect) {
        this.cropRect = cropRect;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    @Override
    public String toString() {
        // Prints only the fields shown here; the crop, size and download fields are left out.
        return "MediaModel{id=" + id + ", sourceType=" + sourceType + ", filePath=" + filePath
                + ", duration=" + duration + ", pitDuration=" + pitDuration + ", rangeInFile=" + rangeInFile + "}";
    }

    /** Builds a MediaModel; setWidth/setHeight keep the callers' names. */
    public static class Builder {
        private String id;
        private String name;
        private int sourceType;
        private String filePath;
        private String rawFilepath;
        private long duration;
        private long pitDuration;
        private int rotation;
        private GRange rangeInFile;
        private GRange cropRange;
        private int width;
        private int height;
        private String mediaKey;
        private boolean needDownload;
        private String netCoverUrl;
        private String eyefulId;
        private String dateText;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder sourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder rawFilepath(String rawFilepath) {
            this.rawFilepath = rawFilepath;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder pitDuration(long pitDuration) {
            this.pitDuration = pitDuration;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder rangeInFile(GRange rangeInFile) {
            this.rangeInFile = rangeInFile;
            return this;
        }

        public Builder cropRange(GRange cropRange) {
            this.cropRange = cropRange;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder mediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        public Builder netCoverUrl(String netCoverUrl) {
            this.netCoverUrl = netCoverUrl;
            return this;
        }

        public Builder eyefulId(String eyefulId) {
            this.eyefulId = eyefulId;
            return this;
        }

        public Builder dateText(String dateText) {
            this.dateText = dateText;
            return this;
        }

        /**
         * Each build() makes a new model, but the ranges are handed over as they are, so two
         * builds from one Builder share the same GRange objects.
         */
        public MediaModel build() {
            return new MediaModel(this);
        }
    }
}
