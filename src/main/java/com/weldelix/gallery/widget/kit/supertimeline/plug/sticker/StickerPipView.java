/*
 * Draws a picture-in-picture overlay as a row of video thumbnails and acts as the thumbnail source
 * for a ThumbnailGenerator. The strip is split into segments one parent width wide; only the
 * segment under the parent's center and its neighbors are painted, and updateVisibleIndices keeps
 * that set current on scroll and size changes. Each frame is frameWidth pixels wide and samples
 * the middle of its time span, capped below startOffset; thumbnails that finish loading trigger
 * onLoaded, which repaints. Unselected strips are darkened, and a mute badge is shown when the
 * strip is wide enough.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.weldelix.gallery.widget.kit.supertimeline.model.MuteOverlay;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.ThumbnailGenerator;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model.TimeLineBeanData;

import java.util.LinkedList;

public class StickerPipView extends StickerView implements ThumbnailGenerator.ThumbnailSource {

    private MuteOverlay pipBean;
    protected RectF clipRect;
    private Paint paint;
    private Bitmap muteBitmap;
    private ThumbnailGenerator thumbnailLoader;
    private TimeLineBeanData timeLineBeanData;
    private float frameWidth;
    private int muteThreshold;
    private int indexCount;
    /**
     * Segment indices to paint: the previous one, the current one and the next one, when they
     * exist.
     */
    private LinkedList<Integer> visibleIndices;
    private int currentIndex;
    private Matrix matrix;
    private Path clipPath;

    /**
     * Example: parentWidth 1000 and scrollX -1500 give centreX = (500 + 1500) / 1000 = 2, so
     * segments 1, 2 and 3 are painted if indexCount is above 3; the set is rebuilt only when the
     * index changes, unless force is set.
     */
    private void updateVisibleIndices(boolean force) {
        //计算出来当前视频窗口坚硬中心
        float centreX = (parentWidth / 2.0f - scrollX) / parentWidth;
        //计算出当前窗口中心所在container索引
        int newIndex = (int) Math.floor(centreX);
        if (currentIndex != newIndex || force) {
            currentIndex = newIndex;
            visibleIndices.clear();
            //前一个
            int previous = currentIndex - 1;
            if (previous >= 0) {
                visibleIndices.add(previous);
            }
            //当前
            visibleIndices.add(currentIndex);
            //后一个
            int next = currentIndex + 1;
            if (next < indexCount && next >= 0) {
                visibleIndices.add(next);
            }
            invalidate();
        }
    }

    @Override
    public void updateHopeSize() {
        super.updateHopeSize();
        // Example: hopeWidth 2500 and parentWidth 1000 give 3 segments; forcing rebuilds the
        // visible set even if the center index did not move.
        indexCount = (int) Math.ceil(hopeWidth / parentWidth);
        updateVisibleIndices(true);
    }

    @Override
    public void onLoaded() {
        // postInvalidate schedules a repaint from any thread, not just the UI thread.
        postInvalidate();
    }

    @Override
    public void setScroll(float x, long time) {
        super.setScroll(x, time);
        updateVisibleIndices(false);
    }

    @Override
    public MuteOverlay getBean() {
        return pipBean;
    }

    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        // Built once on first use; later changes to pipBean's path or engine id are not reflected.
        if (null == timeLineBeanData) {
            timeLineBeanData = new TimeLineBeanData(pipBean.filePath, pipBean.engineId, pipBean.getTrackType(), 0);
        }
        return timeLineBeanData;
    }

    @Override
    public long getTotalTime() {
        // onDraw caps every frame time to just below this value.
        return pipBean.startOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        clipPath.reset();
        clipRect.left = padding;
        clipRect.top = paddingY;
        clipRect.right = getHopeWidth() - padding;
        clipRect.bottom = getHopeHeight() - paddingY;
        canvas.clipRect(clipRect);
        // inX is the trimmed-off start in pixels; frames are shifted left by it.
        float inX = pipBean.inPoint * 1.0f / scale;
        // Time span of one frame, since scale converts pixels to time.
        float frameScale = frameWidth * scale;
        for (Integer index : visibleIndices) {
            float indexLeft = index * parentWidth;
            //计算可见区域第一帧的索引
            int min = (int) Math.ceil((indexLeft + inX - frameWidth) / frameWidth);
            // Example: parentWidth 1000, frameWidth 100, inX 250 in segment 1 give min =
            // ceil(11.5) = 12 and max = floor(22.5) = 22.
            if (min < 0) {
                min = 0;
            }
            //计算可见区域最后一帧的索引
            int max = (int) Math.floor((indexLeft + parentWidth + inX) / frameWidth);
            for (int x = min; x <= max; x++) {
                // The sample is the middle of the frame's time span; for example, frame 3 with a
                // frameScale of 500 samples time 1750.
                long time = (long) ((x * frameScale + frameScale / 2));
                if (time >= pipBean.startOffset) {
                    time = pipBean.startOffset - 1;
                }
                float left = x * frameWidth - inX + clipRect.left;
                float right = left + frameWidth;

                // Frames entirely outside the view are skipped before any thumbnail is requested.
                if (left > getHopeWidth() || right < 0) {
                    continue;
                }
                Bitmap bitmap = thumbnailLoader.createThumbnail(this, time);
                // A missing or recycled bitmap leaves its frame blank until a later repaint.
                if (null == bitmap || bitmap.isRecycled()) {
                    continue;
                }
                //缩放到宽度契合即可
                float scale = frameWidth / bitmap.getWidth();
                float translateY = paddingY - (bitmap.getHeight() * scale - clipRect.height()) / 2;
                matrix.reset();
                matrix.setTranslate(left, translateY);
                // Scaling about (left, translateY) keeps the bitmap's top-left corner at that
                // point.
                matrix.postScale(scale, scale, left, translateY);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
        // Darkens the clipped strip with up to 60% black, fading to none as selectAlpha reaches 1.
        canvas.drawColor(Color.argb((int) (153 * (1 - selectAlpha)), 0, 0, 0));
        canvas.restore();
        // The badge is drawn after restore at the bottom-left, outside the clip, and only when the
        // strip is wider than muteThreshold.
        if (pipBean.isMute && getHopeWidth() > muteThreshold) {
            canvas.drawBitmap(muteBitmap, 0, getHopeHeight() - muteBitmap.getHeight(), paint);
        }
    }
}
