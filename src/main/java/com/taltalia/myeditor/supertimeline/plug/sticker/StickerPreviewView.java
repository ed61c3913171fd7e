/*
 * Draws a thin summary strip with one coloured line per overlay segment from SegmentProvider, each
 * spanning that segment's time range. Width is totalProgress divided by scale, so it stays zero
 * until setTotalProgress is called. Height equals the 2dp stroke.
 */
package com.taltalia.myeditor.supertimeline.plug.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.taltalia.myeditor.supertimeline.bean.OverlayBean;
import com.taltalia.myeditor.supertimeline.plug.BasePlugView;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

import java.util.List;

/**
 * @description 缩略图显示试图
 */
public class StickerPreviewView extends BasePlugView {
    protected int strokeWidth = (int) DisplayUtils.dpToPixel(getContext(), 2);

    private Paint paint = new Paint();
    private SegmentProvider segmentProvider;
    private long totalProgress;

    public StickerPreviewView(Context context, CurTimeViewProvider viewProvider, SegmentProvider segmentProvider) {
        super(context, viewProvider);
        this.segmentProvider = segmentProvider;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected float computeHopeWidth() {
        return totalProgress * 1.0f / scale;
    }

    @Override
    protected float computeHopeHeight() {
        return strokeWidth;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set once before the loop. A type not listed in the switch keeps the colour the previous
        // segment left, and is red only when it comes first.
        paint.setColor(Color.RED);
        for (OverlayBean segmentBean : segmentProvider.getSegments()) {
            switch (segmentBean.overlayType) {
                case Giltch:
                case Sticker:
                case Gif:
                    paint.setColor(0xFFFFCF4D);
                    break;
                case Mosaic:
                    paint.setColor(0xFF59BC5D);
                    break;
                case Subtitle:
                    paint.setColor(0xFF2B9DF7);
                    break;
                case SpecialSticker:
                    paint.setColor(0xFFBE4ED1);
                    break;
                case Pic_pip:
                case Video_pip:
                case Gif_pip:
                    paint.setColor(0xFFFF6333);
                    break;
            }
            // Line from sourceEnd/scale to (sourceEnd + length)/scale across the vertical middle;
            // sourceEnd 2000, length 1000 and scale 10 draw from 200 to 300.
            canvas.drawLine(segmentBean.sourceEnd / scale, getHeight() / 2, (segmentBean.length + segmentBean.sourceEnd) / scale, getHeight() / 2, paint);
        }
    }

    /**
     * Asked for the segment list on every draw.
     */
    public interface SegmentProvider {
        List<OverlayBean> getSegments();
    }

    /**
     * Only stores the value; nothing here re-measures or redraws.
     */
    public void setTotalProgress(long musicTotalTime) {
        this.totalProgress = musicTotalTime;
    }
}
