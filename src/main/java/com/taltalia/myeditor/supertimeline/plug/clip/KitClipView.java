/*
 * Draws one clip as a timeline tile: a square thumbnail area `itemWidth` wide, with a text label
 * in the strip below it. The constructor registers the view with the timeline's
 * `ThumbnailManager`, which calls `startTask` to request a repaint. `onDraw` then asks the manager
 * for the thumbnail at `sourceStart` on every frame. Over the thumbnail it layers a dim fill and a
 * rounded stroke, chosen by the fixed, dragging, replace and selection-fraction state, followed by
 * four corner bitmaps. Each setter stores its flag and invalidates. Touches are turned into click
 * and long-press callbacks on a `ClipListener`.
 */
package com.taltalia.myeditor.supertimeline.plug.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.plug.BasePlugView;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public class KitClipView extends BasePlugView implements SelectAnimationListener, ThumbnailManager.ThumbnailTask {
    public static final String TAG = "KitClipView";

    public interface ClipListener {
        void onClipClick(VideoClip clip);

        void onClipLongPress(VideoClip clip);
    }

    /**
     * Keeps the ACTION_DOWN point so ACTION_MOVE can measure drift against the touch slop. When it
     * runs, it reports the long press with the current clip.
     */
    private class LongPressRunnable implements Runnable {
        private float downX;
        private float downY;

        public void recordDownPoint(MotionEvent event) {
            downX = event.getX();
            downY = event.getY();
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onClipLongPress(clipBean);
            }
        }
    }

    LongPressRunnable longPressRunnable = new LongPressRunnable();
    private Handler handler = new Handler();

    private Paint fillPaint; //填充

    private Paint strokePaint;

    private VideoClip clipBean;

    private Paint paint = new Paint();

    private Paint bgPaint = new Paint();

    private RectF bounds = new RectF();

    private float cornerOffset = 0;

    /**
     * Width of the square thumbnail area, which is also the width of the whole view. It is 64 dp
     * against a height of 80 dp, which leaves a 16 dp strip for the label.
     */
    private float itemWidth = DisplayUtils.dpToPixel(getContext(), 64);

    private float itemHeight = DisplayUtils.dpToPixel(getContext(), 80);

    /**
     * Target height for the scaled thumbnail, equal to `itemWidth` so the thumbnail fills the
     * square.
     */
    private float thumbnailHeight = itemWidth;

    private Matrix matrix;

    Matrix transform;

    private ThumbnailManager thumbnailLoader;

    private boolean firstDraw;

    private TimeLineBeanData timeLineBean;

    private boolean isDragging;

    private boolean beDragged;

    private Paint textPaint = new Paint();
    private String durationText;
    private float durationTextWidth;

    private float textBaseline;

    private float textOffset = DisplayUtils.dpToPixel(getContext(), 16);

    /**
     * Selection fraction from `setSelectAnimF`, used in `onDraw` as a 0..1 multiplier on the fill
     * and stroke alpha.
     */
    private float selectAlpha;

    /**
     * Set while a dragged item hovers over this tile. It only changes the drawing when
     * `isDragging` is also set and the clip is not fixed.
     */
    private boolean willReplace;

    private Paint overlayPaint = new Paint();

    /**
     * Fraction of full alpha for the black fill. At 0.6 this gives 153 of 255 when fully selected.
     */
    private float overlayAlpha = 0.6f;

    private float strokeWidth = DisplayUtils.dpToPixel(getContext(), 2);

    private float cornerRadius = DisplayUtils.dpToPixel(getContext(), 4);

    private RectF strokeRect = new RectF();

    private RectF overlayRect = new RectF();

    private Bitmap cornerBitmap;

    private Bitmap blankBitmap;

    private Bitmap lockBitmap;

    private Bitmap addBitmap;

    private ClipListener listener;

    public KitClipView(Context context, VideoClip clip, CurTimeViewProvider ciTimeLine) {
        super(context, ciTimeLine);

        // Alpha byte 0x99 is 153, so this black overlay has the same strength as `fillPaint` at
        // full selection.
        overlayPaint.setColor(0x99000000);
        strokePaint = new Paint();
        strokePaint.setColor(0xFFE6E6E6);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);

        matrix = new Matrix();
        firstDraw = true;
        transform = new Matrix();

        clipBean = clip;
        // The manager is held from construction onward because `onDraw` calls `loadBitmap` on it
        // for every frame.
        thumbnailLoader = ciTimeLine.getThumbnailInfo();
        thumbnailLoader.execute(this);

        init();
    }

    /**
     * Draws `addBitmap` centred in the square area, using `getHopeWidth` for both axes because
     * that area is square.
     */
    private void drawLock(Canvas canvas) {
        canvas.drawBitmap(addBitmap, (getHopeWidth() - addBitmap.getWidth()) / 2f, (getHopeWidth() - addBitmap.getHeight()) / 2f, paint);
    }

    /**
     * Places the single corner bitmap at all four corners of the square. Each copy is rotated
     * about the bitmap's own centre by 0, 270, 90 and 180 degrees, then translated to the
     * top-left, bottom-left, top-right and bottom-right positions. `cornerOffset` shifts the
     * copies inward horizontally. `transform` is reset before each copy because `postRotate` and
     * `postTranslate` accumulate.
     */
    private void drawCorners(Canvas canvas) {
        transform.reset();
        transform.postTranslate(cornerOffset, 0);
        canvas.drawBitmap(cornerBitmap, transform, paint);
        transform.reset();
        transform.postRotate(270, cornerBitmap.getWidth() / 2f, cornerBitmap.getHeight() / 2f);
        transform.postTranslate(cornerOffset, getHopeWidth() - cornerBitmap.getHeight());
        canvas.drawBitmap(cornerBitmap, transform, paint);

        transform.reset();
        transform.postRotate(90, cornerBitmap.getWidth() / 2f, cornerBitmap.getHeight() / 2f);
        transform.postTranslate(getHopeWidth() - cornerOffset - cornerBitmap.getWidth(),
                0);
        canvas.drawBitmap(cornerBitmap, transform, paint);

        transform.reset();
        transform.postRotate(180, cornerBitmap.getWidth() / 2f, cornerBitmap.getHeight() / 2f);
        transform.postTranslate(getHopeWidth() - cornerOffset - cornerBitmap.getWidth(),
                getHopeWidth() - cornerBitmap.getHeight());
        canvas.drawBitmap(cornerBitmap, transform, paint);
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        cornerBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_clip_corner);
        blankBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_kit_blank);
        lockBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_kit_lock);
        addBitmap = getTimeline().getTimeLineData().getBitmap(R.drawable.super_pip_add);

        bgPaint.setColor(0xFF202022);
        bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bgPaint.setStrokeWidth(cornerOffset * 2);

        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFE6E6E6);
        textPaint.setTypeface(getTimeline().getTypeface());
        textPaint.setTextSize(TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));

        // For a reversed clip the label shows `resourcePath`. Otherwise it shows the formatted
        // duration: `length` when the clip is fixed, `originalLength` when it is not.
        if (this.clipBean.isReversed) {
            durationText = clipBean.resourcePath;
        } else {
            durationText = TimeFormatUtil.formatSeconds(clipBean.isFixed() ? clipBean.length : clipBean.originalLength);
        }
        // The label width is measured once here so `onDraw` can centre the text without
        // re-measuring. A later change to the clip does not update it.
        durationTextWidth = textPaint.measureText(durationText);
        Paint.FontMetrics fm = textPaint.getFontMetrics(); //获取字体的度量值
        textBaseline = fm.leading - fm.top;
    }

    @Override
    public void updateHope() {
        super.updateHope();
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = itemHeight;
        bounds.bottom = itemHeight;
        overlayRect.left = strokeRect.left = 0;
        overlayRect.top = strokeRect.top = 0;
        overlayRect.right = strokeRect.right = itemWidth;
        overlayRect.bottom = strokeRect.bottom = itemWidth;
        // The stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // stroke inside the square. At 2 dp and density 2, that is a 4 px stroke and a 2 px inset,
        // so the stroke covers pixels 0..4 from each edge.
        strokeRect.inset(strokeWidth / 2, strokeWidth / 2);
    }

    @Override
    protected float computeHopeWidth() {
        return itemWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return itemHeight;
    }

    @Override
    public void startTask() {
        // `postInvalidate` is used rather than `invalidate` so the repaint request can come from a
        // thread other than the UI thread.
        postInvalidate();
    }

    public VideoClip getBean() {
        return clipBean;
    }

    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        // Built on the first call and reused afterwards. It is keyed on the clip's `filePath`,
        // `engineId` and item type, captured at that moment.
        if (timeLineBean == null) {
            timeLineBean = new TimeLineBeanData(clipBean.filePath, clipBean.engineId,
                    clipBean.getItemType(), 0);
        }
        return timeLineBean;
    }

    @Override
    public long getTotalTime() {
        // Pictures report 0. Any other media reports the clip's `startTime`.
        if (clipBean.mediaType == VideoClip.MediaType2.Pic) {
            return 0;
        }
        long left = clipBean.startTime;
        return left;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstDraw) {
            firstDraw = false;
        }

        // While this tile is the one being dragged away, its thumbnail, overlays and corners are
        // replaced by the blank bitmap. The label is still drawn below it.
        if (beDragged) {
            canvas.drawBitmap(blankBitmap, 0, 0, paint);
        } else {
            // This is the exact negation of the check near the end of `onDraw`. A reversed clip
            // with no `filePath` therefore gets the add icon and no thumbnail request, and every
            // other clip tries the thumbnail.
            if (!clipBean.isReversed || !TextUtils.isEmpty(clipBean.filePath)) {
                Bitmap bitmap = thumbnailLoader.loadBitmap(this, clipBean.sourceStart);
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Scales about the origin so the frame's height matches the square. For
                    // example, a 256 px tall frame in a 128 px square gives a ratio of 0.5 and is
                    // drawn at half size from the top-left corner. A null or recycled bitmap is
                    // skipped, and the manager triggers a later repaint.
                    float ratio = (thumbnailHeight) / bitmap.getHeight();
                    matrix.reset();
                    matrix.setTranslate(0, 0);
                    matrix.postScale(ratio, ratio, 0, 0);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }

            // A fixed clip always shows the dark overlay and the centred lock icon. Its stroke
            // follows the selection fraction, but only when no drag is in progress.
            if (clipBean.isFixed()) {
                canvas.drawRect(overlayRect, overlayPaint);
                canvas.drawBitmap(lockBitmap, (getHopeWidth() - lockBitmap.getWidth()) / 2f, (getHopeWidth() - lockBitmap.getHeight()) / 2f, paint);
                if (!isDragging) {
                    strokePaint.setAlpha((int) (selectAlpha * 255));
                    canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
                }
            } else if (isDragging) {
                // A drag hovering over a replaceable tile shows the 0.6 fill with a fully opaque
                // stroke, whatever the selection state is.
                if (willReplace) {
                    fillPaint.setAlpha((int) (overlayAlpha * 255));
                    canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, fillPaint);
                    strokePaint.setAlpha(255);
                    canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
                }
            } else {
                // Outside a drag, both layers fade with the selection. At a fraction of 0.5 the
                // fill alpha is (int)(0.5 × 255 × 0.6) = 76 and the stroke alpha is 127, and at 0
                // neither is visible.
                fillPaint.setAlpha((int) (selectAlpha * 255 * overlayAlpha));
                canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, fillPaint);
                strokePaint.setAlpha((int) (selectAlpha * 255));
                canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
            }

            drawCorners(canvas);
        }

        // Centred horizontally, with the baseline at `itemWidth` + 16 dp, which is 80 dp, the
        // view's height. For example, a 128 px wide tile with 40 px of text starts the label at x
        // = 44.
        canvas.drawText(durationText, getHopeWidth() / 2f - durationTextWidth / 2,
                getHopeWidth() + textOffset, textPaint);

        // Drawn after the label so the add icon and an opaque stroke sit on top for a reversed
        // clip that has no file.
        if (clipBean.isReversed && TextUtils.isEmpty(clipBean.filePath)) {
            drawLock(canvas);
            strokePaint.setAlpha(255);
            canvas.drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the superclass measured with the hope size, truncated to whole
        // pixels.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressRunnable.recordDownPoint(event);
                // A long press fires after the system timeout unless UP, CANCEL or moving past the
                // touch slop removes it first. UP reports a click even if the long press already fired.
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);
                if (listener != null) {
                    listener.onClipClick(clipBean);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Drift is measured from the recorded DOWN point on each axis separately. Movement
                // beyond the scaled slop on either axis cancels the pending long press, but UP
                // still reports a click.
                if (Math.abs(event.getX() - longPressRunnable.downX) > slop
                        || Math.abs(event.getY() - longPressRunnable.downY) > slop) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        // Returning true for every action claims the whole gesture, so the later MOVE, UP and
        // CANCEL events reach this view.
        return true;
    }

    /**
     * When true, `onDraw` shows only the blank bitmap and the label.
     */
    public void setBeDragged(boolean beDragged) {
        this.beDragged = beDragged;
        invalidate();
    }

    public void setIsDragging(boolean isDragging) {
        this.isDragging = isDragging;
        invalidate();
    }

    public void setListener(ClipListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleRuler(float ruler, long mMaxTime) {
        super.setScaleRuler(ruler, mMaxTime);
        invalidate();
    }

    @Override
    public void setSelectAnimF(float fraction) {
        this.selectAlpha = fraction;
        invalidate();
    }

    public void setWillReplace(boolean willReplace) {
        this.willReplace = willReplace;
        invalidate();
    }
}
