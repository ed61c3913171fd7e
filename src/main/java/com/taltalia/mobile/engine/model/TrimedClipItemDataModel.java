/*
 * Carries one picked media item between screens: the fields are written to a Parcel in a fixed
 * order and read back by the Parcel constructor in that same order, and clone gives a copy whose
 * crop rectangle, ranges and size are separate objects. The nullable ranges, rotation and size
 * each go behind a one-byte presence flag, so any change to field order or to a flag must be made
 * on both sides.
 */
package com.taltalia.mobile.engine.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;

/**
 * A picked media item on its way into a project: the raw file and any exported (transcoded)
 * copy, picture or video, the trimmed part and its place in the raw video, crop, rotation,
 * size, encoding and thumbnail.
 */
public class TrimedClipItemDataModel implements Parcelable, Cloneable {
    public String mId;
    public String mRawFilePath;
    public String mExportPath;
    public boolean isImage;
    public boolean isExported;
    public boolean bCrop;
    public boolean bCropFeatureEnable;
    public boolean bNeedTranscode;
    public RectF cropRect;
    public VeRange mCropRange;
    public VeRange mTrimVeRange;
    public VeRange mVeRangeInRawVideo;
    /**
     * Boxed so it can be null; in the Parcel a null is kept as a 0 flag with no value after it.
     */
    public Integer mRotate = 0;
    public VeMSize mStreamSizeVe;
    public int mEncType;
    public String mThumbKey;
    public Bitmap mThumbnail;
    public int repeatCount;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public TrimedClipItemDataModel() {
    }

    /** A copy with its own ranges, crop and size (the thumbnail bitmap is shared). */
    @Override
    public TrimedClipItemDataModel clone() throws CloneNotSupportedException {
        TrimedClipItemDataModel copy;
        try {
            copy = (TrimedClipItemDataModel) super.clone();
        } catch (CloneNotSupportedException e) {
            // super.clone cannot fail here because the class implements Cloneable, so a failure is
            // treated as a broken invariant instead of being passed to callers.
            throw new AssertionError(e);
        }
        // Rectangles, ranges and size are mutable, so the copy gets new instances; strings, flags
        // and the thumbnail bitmap stay shared with the original.
        copy.cropRect = cropRect == null ? null : new RectF(cropRect);
        copy.mCropRange = copyRange(mCropRange);
        copy.mTrimVeRange = copyRange(mTrimVeRange);
        copy.mVeRangeInRawVideo = copyRange(mVeRangeInRawVideo);
        copy.mStreamSizeVe = mStreamSizeVe == null ? null : new VeMSize(mStreamSizeVe.width, mStreamSizeVe.height);
        return copy;
    }

    private static VeRange copyRange(VeRange range) {
        // Copies by position and length only, e.g. a range at 1000 ms lasting 3000 ms becomes a
        // new range (1000, 3000).
        return range == null ? null : new VeRange(range.getmPosition(), range.getmTimeLength());
    }

    protected TrimedClipItemDataModel(Parcel in) {
        mId = in.readString();
        mRawFilePath = in.readString();
        mExportPath = in.readString();
        isImage = in.readByte() != 0;
        isExported = in.readByte() != 0;
        bCrop = in.readByte() != 0;
        bCropFeatureEnable = in.readByte() != 0;
        bNeedTranscode = in.readByte() != 0;
        cropRect = in.readParcelable(RectF.class.getClassLoader());
        mCropRange = readRange(in);
        mTrimVeRange = readRange(in);
        mVeRangeInRawVideo = readRange(in);
        // A flag of 0 leaves the rotation null rather than the field default 0, matching what
        // writeToParcel saw.
        mRotate = in.readByte() != 0 ? in.readInt() : null;
        // Without the flag the size stays null.
        if (in.readByte() != 0) {
            mStreamSizeVe = new VeMSize(in.readInt(), in.readInt());
        }
        mEncType = in.readInt();
        mThumbKey = in.readString();
        mThumbnail = in.readParcelable(Bitmap.class.getClassLoader());
        repeatCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mRawFilePath);
        dest.writeString(mExportPath);
        dest.writeByte((byte) (isImage ? 1 : 0));
        dest.writeByte((byte) (isExported ? 1 : 0));
        dest.writeByte((byte) (bCrop ? 1 : 0));
        dest.writeByte((byte) (bCropFeatureEnable ? 1 : 0));
        dest.writeByte((byte) (bNeedTranscode ? 1 : 0));
        // RectF and Bitmap are written as Parcelables, which handle null themselves; the
        // constructor reads them back with their class loaders.
        dest.writeParcelable(cropRect, flags);
        writeRange(dest, mCropRange);
        writeRange(dest, mTrimVeRange);
        writeRange(dest, mVeRangeInRawVideo);
        dest.writeByte((byte) (mRotate != null ? 1 : 0));
        if (mRotate != null) {
            dest.writeInt(mRotate);
        }
        dest.writeByte((byte) (mStreamSizeVe != null ? 1 : 0));
        if (mStreamSizeVe != null) {
            dest.writeInt(mStreamSizeVe.width);
            dest.writeInt(mStreamSizeVe.height);
        }
        dest.writeInt(mEncType);
        dest.writeString(mThumbKey);
        dest.writeParcelable(mThumbnail, flags);
        dest.writeInt(repeatCount);
    }

    /**
     * Writes a flag byte, then position and length; readRange must consume exactly these bytes in
     * this order.
     */
    private static void writeRange(Parcel dest, VeRange range) {
        dest.writeByte((byte) (range != null ? 1 : 0));
        if (range != null) {
            dest.writeInt(range.getmPosition());
            dest.writeInt(range.getmTimeLength());
        }
    }

    private static VeRange readRange(Parcel in) {
        // Java evaluates the two readInt arguments left to right, so position is read before
        // length, matching writeRange.
        return in.readByte() != 0 ? new VeRange(in.readInt(), in.readInt()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrimedClipItemDataModel> CREATOR = new Creator<TrimedClipItemDataModel>() {
        @Override
        public TrimedClipItemDataModel createFromParcel(Parcel in) {
            return new TrimedClipItemDataModel(in);
        }

        @Override
        public TrimedClipItemDataModel[] newArray(int size) {
            return new TrimedClipItemDataModel[size];
        }
    };
}
