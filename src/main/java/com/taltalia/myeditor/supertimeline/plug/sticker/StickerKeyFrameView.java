/*
 * Draws the key-frame markers of one overlay segment as a strip, and finds which marker lies
 * nearest a given time. The strip's width is the segment length divided by scale, so one pixel
 * stands for scale time units, and its height is fixed at 36dp. onDraw places each marker by its
 * time relative to segment.sourceEnd, painting unselected markers before selected ones.
 * setSelectAnimF stores the selection fraction and redraws. Drawing is skipped while showAll is
 * false and that fraction is zero.
 */
package com.taltalia.myeditor.supertimeline.plug.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.bean.TimeMark;
import com.taltalia.myeditor.supertimeline.d.TimelineHost;
import com.taltalia.myeditor.supertimeline.plug.BasePlugView;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

import java.util.List;

public class StickerKeyFrameView extends BasePlugView {

    public static final String TAG = "StickerKeyFrameView";
    private OverlayBean segment;
    private float keyFrameWidth = DisplayUtils.dpToPixel(getContext(), 36f);
    private boolean showAll = true;
    private Paint paint = new Paint();
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap normalBitmap;
    private Bitmap selectedBitmap;
    private float selectAnimFraction;
    private int hitRadius;
    private TimelineHost timeLinePopListener;

    public StickerKeyFrameView(Context context, OverlayBean segment, CurTimeViewProvider timeViewProvider) {
        super(context, timeViewProvider);
        this.segment = segment;
        normalBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_keyframe_n);
        bitmapHeight = normalBitmap.getHeight();
        bitmapWidth = normalBitmap.getWidth();
        // Hit tolerance in pixels, 5 less than half the marker width; a 40-pixel marker gives 15.
        hitRadius = bitmapWidth / 2 - 5;
        selectedBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_keyframe_p);
        setWillNotDraw(false);
    }

    @Override
    protected float computeHopeWidth() {
        float hopeWidth = segment.length / scale;
        return hopeWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return keyFrameWidth;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Returns an exact time match at once. Otherwise it returns the closest marker within
     * hitRadius * scale time units, or null when none is that close or the list is empty. With
     * hitRadius 15 and scale 10 the tolerance is 150, so for 1100 the marks 1000 and 1120 both
     * qualify and 1120 wins. On a tie the earlier mark stays.
     */
    public TimeMark findKeyFrameAt(long sourceTime) {
        List<TimeMark> keyframes = segment.timeMarks;
        TimeMark result = null;
        float nearestDist = 0;
        for (TimeMark timeMark : keyframes) {
            if (timeMark.time == sourceTime) {
                return timeMark;
            }
            float dist = Math.abs(timeMark.time - sourceTime);
            if (dist < hitRadius * scale) {
                if (result == null || dist < nearestDist) {
                    result = timeMark;
                    nearestDist = dist;
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showAll && selectAnimFraction == 0) {
            return;
        }
        List<TimeMark> keyFrames = segment.timeMarks;

        // 绘制未选中关键帧
        for (TimeMark keyFrame : keyFrames) {
            if (keyFrame.isSelect) {
                continue;
            }
            // Pixel x of the marker's centre: time 1500, sourceEnd 1000 and scale 10 give 50. The
            // bitmap is then shifted left by half its width and centred vertically in the strip.
            float x = (keyFrame.time - segment.sourceEnd) / scale;
            canvas.drawBitmap(normalBitmap, x - bitmapWidth / 2f, (keyFrameWidth - bitmapHeight) / 2, paint);
        }
        // 绘制选中关键帧
        for (TimeMark keyFrame : keyFrames) {
            if (keyFrame.isSelect) {
                float x = (keyFrame.time - segment.sourceEnd) / scale;
                canvas.drawBitmap(selectedBitmap, x - bitmapWidth / 2f, (keyFrameWidth - bitmapHeight) / 2, paint);
            }
        }
    }

    public void setSelectAnimF(float fraction) {
        selectAnimFraction = fraction;
        invalidate();
    }

    public void setTimeLinePopListener(TimelineHost timeLinePopListener) {
        this.timeLinePopListener = timeLinePopListener;
    }
}
