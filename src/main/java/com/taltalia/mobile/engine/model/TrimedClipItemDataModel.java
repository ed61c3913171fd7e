package com.taltalia.mobile.engine.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;

/**
 * A picked media item on its way into a project: the raw file and any exported (transcoded)
 * copy, picture or video, the trimmed part and its place in the raw video, crop, rotation,
 * size, encoding and thumbnail.
 */
public class TrimedClipItemDataModel {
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
    public Integer mRotate = 0;
    public VeMSize mStreamSizeVe;
    public int mEncType;
    public String mThumbKey;
    public Bitmap mThumbnail;
    public int repeatCount;

    public String getId() {
        return mId;
    }
}
