/*
 * Shows a picture-in-picture segment as a row of thumbnails tiled across its width. A dark veil
 * fades as the row is selected, and a mute badge is drawn when the segment is muted. The row is
 * split into pages one parentWidth wide, and only the page under the centre point and its
 * neighbours are drawn. That page list is rebuilt by updateHope and on each setOffset. As a
 * ThumbnailManager task the view supplies file data and a time limit, fetches bitmaps by time, and
 * redraws when startTask is called.
 */
package com.taltalia.myeditor.supertimeline.plug.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.EffectBean;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

import java.util.LinkedList;

/**
 * @description 画中画播放视图
 */
public class StickerPipView extends StickerView implements ThumbnailManager.ThumbnailTask {
    private EffectBean pipSegment;
    private ThumbnailManager thumbnailManager;
    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    /**
     * 一个缩略图的宽度
     */
    private float frameWidth = DisplayUtils.dpToPixel(getContext(), 58);
    private TimeLineBeanData timeLineBeanData;
    private Path clipPath = new Path();
    protected RectF clipRect = new RectF();
    private int currentIndex = -9999;
    private LinkedList<Integer> visibleIndices = new LinkedList<>();
    private int frameCount;
    private Bitmap muteIcon;
    private int muteIconWidth;

    public StickerPipView(Context context, EffectBean pipSegment, CurTimeViewProvider viewProvider) {
        super(context, pipSegment, viewProvider);
        this.pipSegment = pipSegment;
        thumbnailManager = getTimeline().getThumbnailInfo();
        thumbnailManager.execute(this);
        init();
        bringKeyFrameToFront();
    }

    private void init() {
        Bitmap muteIcon = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_mute);
        muteIconWidth = muteIcon.getWidth();
        this.muteIcon = muteIcon;
    }


    private void updateVisibleFrames(boolean force) {
        // Page holding the point half a parent width in from the left after offset. With
        // parentWidth 1000, offset -1700 gives floor(2.2) = 2, and offset 800 gives -1.
        int newIndex = (int) Math.floor(((float) parentWidth / 2f - offset) / parentWidth);
        if (currentIndex != newIndex || force) {
            currentIndex = newIndex;
            visibleIndices.clear();
            // The current page is always kept, even when negative. The previous page is kept only
            // if it is not negative, and the next only if it is below frameCount.
            if (currentIndex - 1 >= 0) {
                visibleIndices.add(currentIndex - 1);
            }
            visibleIndices.add(currentIndex);
            if (currentIndex + 1 < frameCount && currentIndex + 1 >= 0) {
                visibleIndices.add(currentIndex + 1);
            }
            invalidate();
        }
    }

    @Override
    public void updateHope() {
        super.updateHope();
        // Number of pages, rounded up: hopeWidth 2500 over parentWidth 1000 gives 3.
        frameCount = (int) Math.ceil((float) hopeWidth / (float) parentWidth);
        updateVisibleFrames(true);
    }

    @Override
    public void startTask() {
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void clearSelection() {
        // Drops the cached TimeLineBeanData between the two manager calls, so the next request
        // rebuilds it from the segment's current fields.
        thumbnailManager.schedule(this, true);
        timeLineBeanData = null;
        thumbnailManager.execute(this);
    }

    @Override
    public void setOffset(float offset, long duration) {
        super.setOffset(offset, duration);
        updateVisibleFrames(false);
    }

    @Override
    public EffectBean getBean() {
        return pipSegment;
    }

    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        if (timeLineBeanData == null) {
            timeLineBeanData = new TimeLineBeanData(pipSegment.filePath, pipSegment.engineId, pipSegment.getItemType(), 0);
        }
        return timeLineBeanData;
    }

    @Override
    public long getTotalTime() {
        // Query times in onDraw are held just below this same value.
        return pipSegment.startTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        clipPath.reset();
        clipRect.left = horizontalPadding;
        clipRect.top = verticalInset;
        clipRect.right = getHopeWidth() - horizontalPadding;
        clipRect.bottom = getHopeHeight() - verticalInset;
        canvas.clipRect(clipRect);
        // sourceStart in pixels. Tiles are shifted left by it, so the tile holding sourceStart
        // lands at the clip's left edge.
        float playOffset = pipSegment.sourceStart * 1.0f / scale;

        float v = frameWidth * scale;
        for (Integer i : visibleIndices) {
            float start = i * parentWidth;
            // Tile range covering this page. With frameWidth 100, parentWidth 1000 and playOffset
            // 250, page 1 gives tiles ceil(11.5) = 12 to floor(22.5) = 22, and a negative start
            // clamps to tile 0.
            int startBlock = (int) Math.ceil((start + playOffset - frameWidth) / frameWidth);
            if (startBlock < 0) {
                startBlock = 0;
            }
            int endBlock = (int) Math.floor((start + parentWidth + playOffset) / frameWidth);
            for (int timeMark = startBlock; timeMark <= endBlock; timeMark++) {
                float offsetX = timeMark * frameWidth - playOffset + clipRect.left;
                if (offsetX > getHopeWidth() || (offsetX + frameWidth) < 0) {
                    continue;
                }
                // Asks for the tile's midpoint time, held one unit under startTime; tile 12 with v
                // 1000 gives 12500.
                long findNearTime = (long) (timeMark * v + v / 2f);
                if (findNearTime >= pipSegment.startTime) {
                    findNearTime = pipSegment.startTime - 1;
                }
                Bitmap bitmap = thumbnailManager.loadBitmap(this, findNearTime);
                // A tile with no usable bitmap yet is left blank for this pass.
                if (bitmap == null || bitmap.isRecycled()) {
                    continue;
                }
                // Shadows the field scale. Here it is the factor that makes the bitmap width
                // equal frameWidth.
                float scale = frameWidth / bitmap.getWidth();
                // Centres the scaled bitmap vertically on clipRect; any overflow is cut off evenly
                // at the top and bottom by the clip.
                float offsetY = verticalInset - (bitmap.getHeight() * scale - clipRect.height()) / 2;
                matrix.reset();
                matrix.setTranslate(offsetX, offsetY);
                // Scaling about the translated corner keeps the tile's top-left at (offsetX,
                // offsetY).
                matrix.postScale(scale, scale, offsetX, offsetY);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }

        // Veil alpha runs from 153 of 255 at fraction 0 to none at 1, limited to the clip.
        canvas.drawColor(Color.argb((int) (153 * (1 - selectAnimFraction)), 0, 0, 0));
        // Restored before the mute badge so the badge is not clipped. The badge goes in the
        // bottom-left corner, but only when the row is wider than it.
        canvas.restore();

        if (pipSegment.isMute) {
            if (getHopeWidth() > muteIconWidth ) {
                canvas.drawBitmap(muteIcon, 0, getHopeHeight() - muteIcon.getHeight(), paint);
            }
        }
    }
}
