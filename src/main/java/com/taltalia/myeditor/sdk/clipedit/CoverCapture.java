/*
 * Renders one frame of the storyboard as a bitmap of the requested size and keeps it for
 * getCoverBitmap. The frame is taken from the copy returned by copyStoryboard, which is
 * uninitialized as soon as the thumbnail call returns. The operation offers no undo, modify events
 * or refresh.
 */
package com.taltalia.myeditor.sdk.clipedit;

import android.graphics.Bitmap;
import android.util.Log;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.tool.core.BitmapUtils;
import com.taltalia.mobile.engine.modify.ModifyContext;
import com.taltalia.mobile.engine.modify.ModifyOperation.ModifyEvent;
import com.taltalia.mobile.engine.modify.RefreshCallback.RefreshEvent;
import com.taltalia.mobile.engine.modify.base.ClipOperation;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

public class CoverCapture extends ClipOperation {
    private VeMSize targetSize;
    private String sourcePath;
    private long frameTime;
    private boolean cropFlag;
    private Bitmap coverBitmap;

    public CoverCapture(VeMSize targetSize, String sourcePath, long frameTime, boolean cropFlag) {
        this.targetSize = targetSize;
        this.sourcePath = sourcePath;
        this.frameTime = frameTime;
        this.cropFlag = cropFlag;
    }

    @Override
    public boolean apply(ModifyContext context) {
        // A null size or a negative time fails at once; time 0 is accepted.
        if (this.targetSize != null && this.frameTime >= 0L) {
            QStoryboard sceneStoryboard = this.copyStoryboard(context.getStoryboard());
            if (sceneStoryboard == null) {
                return false;
            } else {
                // frameTime is narrowed to int, so a value beyond the int range wraps.
                Object thumbnail = BitmapUtils.createClipThumbnail(sceneStoryboard.getDataClip(), (int)this.frameTime, this.targetSize.width, this.targetSize.height, true, false, 65538, false, false);
                // The copy is released before the result is checked, so it is freed on success and
                // on failure alike.
                sceneStoryboard.unInit();
                // Any result that is not a Bitmap, null included, fails and leaves coverBitmap as
                // it was.
                if (thumbnail instanceof Bitmap) {
                    this.coverBitmap = (Bitmap)thumbnail;
                    return true;
                } else {
                    Log.e("TestCover: ", "null 3");
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean supportUndo() {
        return false;
    }

    @Override
    public int getOperationType() {
        return 46;
    }

    @Override
    protected List<ModifyEvent> createModifyEvents() {
        return null;
    }

    @Override
    protected boolean applyRefresh(ModifyContext context) {
        return false;
    }

    @Override
    protected RefreshEvent getRefreshEvent(ModifyContext context) {
        return null;
    }

    /**
     * Null until an apply has succeeded.
     */
    public Bitmap getCoverBitmap() {
        return this.coverBitmap;
    }
}
