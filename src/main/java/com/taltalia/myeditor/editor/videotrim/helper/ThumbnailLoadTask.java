/*
 * Background task that decodes one thumbnail for a trimmed clip, using the exported file when it
 * exists and the raw file otherwise. The bitmap is stored in ThumbnailCache under a time-based
 * key, which is recorded on the model. On completion the bitmap is set as the model's thumbnail
 * and the model is sent to the handler as the message object. The clip engine object is opened in
 * the constructor and released after decoding.
 */
package com.taltalia.myeditor.editor.videotrim.helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.taltalia.mobile.engine.util.ClipUtils;
import com.taltalia.mobile.engine.clip.thumbnail.ClipThumbnailUtils;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.mobile.engine.util.SizeUtil;
import com.taltalia.myeditor.common.ExAsyncTask;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.sdk.display.ThumbnailCache;

import xiaoying.engine.clip.QClip;

public class ThumbnailLoadTask extends ExAsyncTask {
    private QClip clip = null;
    private boolean isExported = false;
    private int size = 0;
    private TrimedClipItemDataModel clipModel;
    private Handler mHandler;

    public ThumbnailLoadTask(TrimedClipItemDataModel clipItemDataModel, int outputThumbnailSize, Handler handler) {
        clipModel = clipItemDataModel;
        isExported = FileUtils.isFileExisted(clipModel.mExportPath);
        // The choice is fixed here; decodeThumbnail reads isExported again to pick the frame
        // position.
        clip = ClipUtils.createClip(isExported ? clipModel.mExportPath : clipModel.mRawFilePath);
        size = outputThumbnailSize;
        mHandler = handler;
    }

    private Long saveThumbnailToCache(Bitmap bitmap) {
        // The key is the current time in milliseconds.
        Long key = System.currentTimeMillis();
        ThumbnailCache.getInstance().put(key, bitmap);
        return key;
    }

    @Override
    protected void onPostExecute(Object o) {
        Bitmap bmp = (Bitmap) o;
        onThumbnailReady(bmp);
    }

    /**
     * Only a non-null, non-recycled bitmap is stored on the model, but the handler message is sent
     * in every case, so its receiver must check mThumbnail.
     */
    protected void onThumbnailReady(Bitmap result) {
        super.onPostExecute(result);
        if (result != null && clipModel != null && !result.isRecycled()) {
            clipModel.mThumbnail = result;
        }
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(1048577);
            msg.obj = clipModel;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return decodeThumbnail((Void[]) objects);
    }

    protected Bitmap decodeThumbnail(Void... p) {
        Bitmap bitmap = null;
        // A second run finds clip null, skips decoding and returns null.
        if (clipModel != null && clip != null) {
            VeRange veRange = clipModel.mVeRangeInRawVideo;
            // Rotation is the model's value when positive, otherwise 0.
            clip.setProperty(12315, clipModel.mRotate.intValue() > 0 ? new Integer(clipModel.mRotate.intValue())
                    : new Integer(0)); //设置旋转角
            if (clipModel.bCrop) {
                clip.setProperty(12295, new Integer(65538));
            } else {
                clip.setProperty(12295, new Integer(1));
            }
            // Width and height both use this size rounded by SizeUtil to a multiple of 4.
            int oSize = SizeUtil.roundToMultiple(size, 4);
            int calThumbPosition = veRange.getmPosition();
            // An exported file is read from its start, the raw file from the range's start
            // position.
            int playBackPosition = isExported ? 0 : calThumbPosition;

            bitmap = (Bitmap) ClipThumbnailUtils.getThumbnail(clip, playBackPosition,
                    oSize, oSize, true, false, 65538,
                    true, false);

            Long key = saveThumbnailToCache(bitmap);
            clipModel.mThumbKey = key == null ? null : String.valueOf(key);
        }

        // The clip is released here whether it was created from the exported or the raw file.
        if (clip != null) {
            clip.unInit();
            clip = null;
        }

        return bitmap;
    }
}
