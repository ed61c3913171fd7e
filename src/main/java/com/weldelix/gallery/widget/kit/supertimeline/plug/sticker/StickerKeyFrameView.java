/*
 * Draws an overlay's key frames as bitmaps along a strip whose width is the overlay length over
 * scale, and finds the key frame nearest a given time. Key frames show only when showAlways is set
 * or selection has begun. Selected frames are drawn in a second pass with their own bitmap, so
 * they land on top.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.weldelix.gallery.widget.kit.supertimeline.model.Overlay;
import com.weldelix.gallery.widget.kit.supertimeline.model.TimePoint;
import com.weldelix.gallery.widget.kit.supertimeline.operation.ClipOperator;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugView;

import java.util.List;

public class StickerKeyFrameView extends BasePlugView {

    public static final String TAG = "StickerKeyFrameView";

    private boolean showAlways;

    private float viewHeight;

    private float selectAnimF;
    private int touchSlop;

    private Bitmap keyFrameBitmap;
    private Paint framePaint;
    private Overlay stickerBean;
    private ClipOperator timeLinePopListener;
    private Bitmap selectedBitmap;
    private int bitmapWidth;
    private int bitmapHeight;

    @Override
    protected float computeHopeWidth() {
        return stickerBean.length / scale;
    }

    @Override
    protected float computeHopeHeight() {
        return viewHeight;
    }

    public void setSelectAnimF(float selectAnimF) {
        this.selectAnimF = selectAnimF;
        invalidate();
    }

    /**
     * An exact time match returns at once; otherwise the result is the closest key frame within
     * touchSlop * scale of the time, or null. Example: touchSlop 8 and scale 10 give a window of
     * 80; for time 1000, frames at 930 and 1050 are both inside it, and 1050 wins at distance 50.
     */
    public TimePoint findNearestKeyFrame(long currentTime) {
        TimePoint nearestKeyFrameBean = null;
        float findDiff = 0;
        List<TimePoint> timePoints = stickerBean.keyPoints;
        float nearest = touchSlop * scale;
        for (TimePoint timePoint : timePoints) {
            if (timePoint.time == currentTime) {
                return timePoint;
            }
            float diff = Math.abs(timePoint.time - currentTime);
            // The strict comparison keeps the first of equally distant frames.
            if (diff < nearest && (null == nearestKeyFrameBean || diff < findDiff)) {
                findDiff = diff;
                nearestKeyFrameBean = timePoint;
            }
        }

        return nearestKeyFrameBean;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn unless the frames are forced visible or selection has started.
        if (!showAlways && selectAnimF == 0) {
            return;
        }
        List<TimePoint> timePoints = stickerBean.keyPoints;
        for (TimePoint timePoint : timePoints) {
            if (timePoint.isSelect) {
                continue;
            }
            // x is the time past outPoint in pixels; the bitmap is centered on x and centered
            // vertically.
            float left = (timePoint.time - stickerBean.outPoint) / scale;
            canvas.drawBitmap(keyFrameBitmap, left - bitmapWidth / 2.0f, (viewHeight - bitmapHeight) / 2, framePaint);
        }
        // The second pass draws selected frames last, so they cover any unselected frame that
        // overlaps them.
        for (TimePoint timePoint : timePoints) {
            if (!timePoint.isSelect) {
                continue;
            }
            float left = (timePoint.time - stickerBean.outPoint) / scale;
            canvas.drawBitmap(selectedBitmap, left - bitmapWidth / 2.0f, (viewHeight - bitmapHeight) / 2, framePaint);
        }
    }

    public void setTimeLinePopListener(ClipOperator timeLinePopListener) {
        this.timeLinePopListener = timeLinePopListener;
    }

    protected StickerKeyFrameView() {
        super((Context) null, (AttributeSet) null);
    }
}
