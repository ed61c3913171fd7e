/*
 * Draws a video clip's frame strip on the timeline by tiling thumbnails from a shared
 * ThumbnailManager into fixed-size cells. The view can be far wider than the screen, so it is
 * split into screen-wide pages. updateVisibleClips keeps the page under the playhead and its
 * neighbours in visibleIndexes, and onDraw only tiles cells of those pages. updateHope and
 * setOffset must refresh the page list before a draw, and startTask redraws once the manager has
 * work for this view.
 */
package com.taltalia.myeditor.supertimeline.plug.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

import java.util.LinkedList;

public class ClipTrimView extends BasePlugViewGroup implements ThumbnailManager.ThumbnailTask {
    public static final String TAG = "ClipTrimView";
    /**
     * Horizontal inset of the strip on each side; at 0 dp the strip uses the full width.
     */
    private float startOffset = DisplayUtils.dpToPixel(getContext(), 0);
    private float trimHeight = DisplayUtils.dpToPixel(getContext(), 68);
    private Paint paint = new Paint();
    private RectF clipRect = new RectF();


    /**
     * Each thumbnail cell is 68 dp wide, the same as the strip height, so frames are drawn as
     * squares.
     */
    private float cellWidth = DisplayUtils.dpToPixel(getContext(), 68);
    //需要绘制的clip数量，根据放大缩小动态调整
    private int clipCount;
    private Matrix matrix = new Matrix();
    private TrimListener listener;

    private VideoClip clipBean;
    private ThumbnailManager thumbnailLoader;
    private int lastIndex = -9999;
    /**
     * Page indexes, each one parentWidth wide, that onDraw tiles; it holds at most three entries.
     */
    private LinkedList<Integer> visibleIndexes = new LinkedList<>();
    private boolean firstDraw = true;
    private TimeLineBeanData timeLineBeanData;

    public ClipTrimView(Context context,
                        VideoClip clipBean,
                        CurTimeViewProvider curTime) {
        super(context, curTime);
        setWillNotDraw(false);
        this.clipBean = clipBean;
        thumbnailLoader = curTime.getThumbnailInfo();
        // Registers this view with the timeline's thumbnail manager as soon as it is built.
        thumbnailLoader.execute(this);
    }

    private void updateVisibleClips(boolean forceUpdate) {
        // The page under the center of the parent; e.g. parentWidth 1000 and offset −1700 give
        // floor(2200 / 1000) = 2, so pages 1, 2 and 3 are kept if 3 < clipCount.
        int start = (int) Math.floor((parentWidth / 2 - offset) / (parentWidth));
        if (lastIndex != start || forceUpdate) {
            lastIndex = start;
            visibleIndexes.clear();
            int preIndex = lastIndex - 1;
            // Neighbours are added only while they stay within the page range; the center page is
            // always added.
            if (preIndex >= 0)
                visibleIndexes.add(preIndex);
            visibleIndexes.add(lastIndex);
            int nextIndex = lastIndex + 1;
            if (nextIndex < clipCount && nextIndex >= 0)
                visibleIndexes.add(nextIndex);
            invalidate();
        }
    }


    @Override
    public void updateHope() {
        super.updateHope();
        // Number of screen-wide pages; e.g. a 2500 px strip with parentWidth 1000 gives ceil(2.5)
        // = 3, which bounds the next-page check in updateVisibleClips.
        clipCount = (int) Math.ceil((hopeWidth - startOffset * 2) / (parentWidth));
        clipRect.left = startOffset;
        clipRect.top = 0;
        clipRect.right = getHopeWidth() - startOffset;
        clipRect.bottom = trimHeight;
        //内部存在对hopeWidth的使用，所以需要updateHope后再使用
        updateVisibleClips(true);
    }

    @Override
    protected float computeHopeWidth() {
        // Length in pixels is clipBean.startTime divided by the time-per-pixel scale, but never
        // less than the screen width minus 64 dp.
        return Math.max(clipBean.startTime / scale, getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPixel(getContext(), 64));
    }

    @Override
    protected float computeHopeHeight() {
        return trimHeight;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public void startTask() {
        // postInvalidate queues the redraw on the UI thread, so this callback may arrive from any
        // thread.
        postInvalidate();
    }

    @Override
    public void setOffset(float offset, long scrollHelpId) {
        super.setOffset(offset, scrollHelpId);

        //需要在draw之前调用
        updateVisibleClips(false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (firstDraw) {
            firstDraw = false;
        }
        Log.i(TAG, "Clip SonDraw: start");
        // Source start converted to pixels, so the cell grid lines up with the clip's trimmed
        // start.
        float startTime = clipBean.sourceStart * 1.0f / scale;
        // Time covered by one cell; e.g. cellWidth 68 and scale 10 give 680 per cell.
        float pratTime = cellWidth * scale;

        for (Integer index : visibleIndexes) {
            //当前区域的左起始时间
            float preWidth = index * parentWidth;
            // Cells overlapping this page: e.g. page 1 with parentWidth 1000, startTime 0 and
            // cellWidth 68 gives cells 14 to floor(2000 / 68) = 29.
            int startC = (int) Math.ceil((preWidth + startTime - cellWidth) / cellWidth);
            if (startC < 0)
                startC = 0;
            //当前区域的右结束时间
            int endC = (int) Math.floor((preWidth + parentWidth + startTime) / cellWidth);

            //当前view的真实时间区域
            canvas.save();
            long startTimeAll = clipBean.sourceStart;

            canvas.clipRect(clipRect);
            for (int i = startC; i <= endC; i++) {
                // Cell i starts i cells to the right of the strip origin, shifted left by the
                // source start.
                float left = cellWidth * i - startTime;
                // Samples the middle of the cell; with 680 per cell, cell 2 asks for time 1360 +
                // 340 = 1700.
                long time = (long) (i * pratTime + pratTime / 2);
                Log.e(TAG, "onDraw1: " + time);
                // Clamped to stay below the clip length, so the last cell never asks for a frame
                // past the end.
                if (time >= clipBean.startTime) {
                    time = clipBean.startTime - 1;
                }
                Log.e(TAG, "onDraw2: " + time);
                // Skips cells lying wholly left of 0 or right of the strip width.
                if (!(left > getHopeWidth() || (left + cellWidth) < 0)) {
                    Bitmap bitmap = thumbnailLoader.loadBitmap(this, time);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // Scales by height so any frame becomes exactly one cell tall, anchored at
                        // the cell's left edge.
                        float scaleS = cellWidth / bitmap.getHeight();
                        matrix.reset();
                        matrix.setTranslate(left, 0);
                        matrix.postScale(scaleS, scaleS, left, 0);
                        canvas.drawBitmap(bitmap, matrix, paint);
                    }
                    Log.i(TAG, "Clip SonDraw: " + left);
                }

            }
            canvas.restore();
        }

        Log.i(TAG, "Clip SonDraw: end");
    }

    public VideoClip getBean() {
        return clipBean;
    }

    @Override
    public void setScaleRuler(float scaleRuler, long totalTime) {
        super.setScaleRuler(scaleRuler, totalTime);
        invalidate();
    }

    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        // Built once and cached; the type code is 1 for ending clips, 2 for PIP scenes and 0
        // otherwise, so later changes to the clip's path or id are not picked up.
        if (timeLineBeanData == null) {
            int type = 0;
            if (clipBean.kind == VideoClip.ClipKind.ENDING) {
                type = 1;
            } else if (clipBean.kind == VideoClip.ClipKind.PIP_SCENE) {
                type = 2;
            }
            timeLineBeanData = new TimeLineBeanData(
                    clipBean.filePath, clipBean.engineId,
                    clipBean.getItemType(),
                    type
            );
        }
        return timeLineBeanData;
    }

    @Override
    public long getTotalTime() {
        // The thumbnail manager treats clipBean.startTime as this strip's total duration.
        return clipBean.startTime;
    }

    public void setListener(TrimListener listener) {
        this.listener = listener;
    }

    public interface TrimListener {

    }
}
