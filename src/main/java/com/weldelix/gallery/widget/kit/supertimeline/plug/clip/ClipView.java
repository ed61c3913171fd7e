/*
 * Renders one timeline clip either as a row of thumbnails or, for an ending clip, as a solid
 * block. On top of that it draws the selection overlays, the duration, speed and audio labels, and
 * the icons. Touches become click and long-press callbacks. The hope width is the clip's effective
 * length divided by the scale, blended toward a fixed sort width by the sort progress.
 * updateHopeSize derives the page count and content rectangle from that width. updateHopeSize and
 * setScroll rebuild a list of at most three visible parentWidth-wide pages, and onDraw walks that
 * list asking the ThumbnailGenerator for each slot's bitmap. onLoaded redraws once thumbnails
 * arrive.
 */
package com.weldelix.gallery.widget.kit.supertimeline.plug.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldelix.gallery.widget.kit.supertimeline.model.Clip;
import com.weldelix.gallery.widget.kit.supertimeline.plug.BasePlugViewGroup;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.ThumbnailGenerator;
import com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model.TimeLineBeanData;
import com.weldelix.gallery.widget.kit.supertimeline.util.TimeFormatter;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class ClipView extends BasePlugViewGroup implements ThumbnailGenerator.ThumbnailSource
{

    public static final String TAG = "ClipView";
    private ThumbnailGenerator thumbnailLoader;
    /**
     * Page indexes around the timeline centre, each page parentWidth pixels wide; rebuilt by
     * updateVisibleIndexes and iterated by onDraw.
     */
    private LinkedList<Integer> visibleIndexes;
    private int currentIndex;
    /**
     * Number of parentWidth-wide pages across the content width; bounds the following page index.
     */
    private int thumbCount;
    private Matrix matrix;
    Matrix cornerMatrix;
    private Paint paint;
    /**
     * Width of the clip in sort mode, and also the side of each thumbnail slot.
     */
    private float sortWidth;
    private float rowHeight;
    private float borderWidth;
    private float labelRadius;
    private Paint textPaint, textBackgroundPaint;
    private float textMargin;
    private float textPadding;
    private float textAscent;
    private boolean typefaceDirty;
    private RectF selectRect;
    private Paint selectPaint;
    private RectF contentRect;
    private Bitmap cornerBitmap;
    private Clip bean;
    private RectF startLabelRect;
    private RectF endLabelRect;
    private Bitmap pictureBitmap;
    private RectF pictureRect;
    private Matrix pictureMatrix;
    /**
     * Selection animation value; 0 hides the overlay, 1 draws it fully opaque.
     */
    private float selectAlpha;
    private Bitmap volumeBitmap, muteBitmap;
    DecimalFormat scaleFormat, smallScaleFormat;
    private int iconOffsetX;
    private int iconOffsetY;
    private int bottomOffset;
    /**
     * Equals gapWidth while the gap is shown and 0 otherwise; insets contentRect on both sides.
     */
    private float sidePadding;
    private float gapWidth;
    private Handler handler;
    private int touchSlop;
    private ClipListener listener;
    private TimeLineBeanData timeLineBean;
    /**
     * Sort animation value from 0 (normal width) toward 1 (sort width); any non-zero value hides
     * the corners and overlay and blocks the click callback.
     */
    private float sortProgress;
    private float endIconX;
    private float endIconY;
    private float endIconSize;
    private float endTextX;
    private float endTextRightMargin;
    private Paint endPaint;
    private TextView endTextView;
    private ImageView endIconView;
    private boolean showGap;
    private Paint musicOverlayPaint;
    private Paint clipOverlayPaint;


    protected ClipView()
    {
        super((Context) null, (AttributeSet) null);
    }


    @Override
    protected float computeHopeWidth()
    {
        // Linear blend of the two widths; e.g. normal 300px, sort 60px and progress 0.5 give 0.5 ×
        // (60 − 300) + 300 = 180px.
        float normalWidth = getNormalWidth();
        float sortWidth = getSortWidth();
        if (sortProgress == 0) {
            return normalWidth;
        }
        return sortProgress * (sortWidth - normalWidth) + normalWidth;
    }


    @Override
    protected float computeHopeHeight()
    {
        return rowHeight;
    }

    @Override
    public void onLoaded()
    {
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    public void updateHopeSize() {
        super.updateHopeSize();

        // Pages needed to cover the content; e.g. hopeWidth 2500, no padding, parentWidth 1080
        // gives ceil(2.31) = 3.
        thumbCount = (int) Math.ceil((hopeWidth - sidePadding * 2)/ parentWidth);
        if (bean.prevTransition != null) {
            long labelDistance = bean.prevTransition.leftTime;
        }
        // contentRect is the full row height inset horizontally by sidePadding; it clips the
        // thumbnails and anchors the overlay, corners and labels.
        contentRect.left = sidePadding ;
        contentRect.top = 0;
        contentRect.right = getHopeWidth() -sidePadding ;
        contentRect.bottom = rowHeight ;
        // The rebuild is forced because thumbCount may have changed even when the centre page has
        // not.
        updateVisibleIndexes(true);
    }



    @Override
    public void setScroll(float scrollX, long timelineScaleTime)
    {
        super.setScroll(scrollX, timelineScaleTime);
        updateVisibleIndexes(false);
    }

    // Keeps the page under the centre of the timeline and its direct neighbours.
    private void updateVisibleIndexes(boolean force)
    {
        // Floor keeps negative positions correct; e.g. parentWidth 1080 and scrollX −1000 give
        // floor(1540/1080) = 1, while scrollX 600 gives floor(−60/1080) = −1. The centre index is
        // always added, and only the neighbours are bounds-checked.
        int index = (int) Math.floor(((parentWidth / 2f - scrollX )) / parentWidth);
        if (currentIndex != index || force)
        {
            currentIndex = index;
            visibleIndexes.clear();
            if (currentIndex - 1 >= 0)
            {
                visibleIndexes.add(currentIndex - 1);
            }
            visibleIndexes.add(currentIndex);
            if (currentIndex + 1 < thumbCount && currentIndex + 1 >= 0)
            {
                visibleIndexes.add(currentIndex + 1);
            }
            invalidate();
        }
    }

    public Clip getBean()
    {
        return bean;
    }

    public float getNormalWidth()
    {
        // Dividing the effective length by scale converts it to pixels.
        return bean.getEffectiveLength() / scale;
    }

    public float getSortHeight() {
        return rowHeight;
    }

    public float getSortWidth() {
        return sortWidth;
    }

    public int getThumbnailSize()
    {
        return (int) sortWidth;
    }

    @Override
    public TimeLineBeanData getTimeLineBeanData()
    {
        // The data object is built once and cached, and the kind maps to 0 by default, 1 for
        // ENDING and 2 for PIP_SCENE. Later changes to the bean's path or id are not reflected.
        if (timeLineBean == null)
        {
            int clipType = 0;
            if (bean.kind == Clip.ClipKind.ENDING) {
                clipType = 1;
            }else if (bean.kind == Clip.ClipKind.PIP_SCENE) {
                clipType = 2;
            }
            timeLineBean = new TimeLineBeanData(
                    bean.filePath,bean.engineId,bean.getTrackType(),clipType
            );
        }
        return timeLineBean;
    }

    @Override
    public long getTotalTime()
    {
        // Pictures report zero; other media report startOffset, which onDraw also uses as the
        // limit for thumbnail times.
        if (bean.mediaType == Clip.MediaType2.Pic) return 0;
        return bean.startOffset;
    }

    public int getXOffset() {
        return 0;
    }

    public int getYOffset() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The timeline's typeface is applied on the first draw after the flag is set. leading −
        // top gives the height from the box top to the baseline, which sizes every label.
        if (typefaceDirty)
        {
            typefaceDirty = false;
            textPaint.setTypeface(getTimeline().getTypeface());
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            textAscent = fontMetrics.leading - fontMetrics.top;
        }
        if (bean.kind != Clip.ClipKind.ENDING) {
            Log.i(TAG, "Clip SonDraw: start");
            // offset is the in-point in pixels. Thumbnail slots sit on a grid anchored at source
            // time zero and shift left by this amount, so a trimmed clip keeps its thumbnails
            // aligned with the source.
            float offset = bean.inPoint * 1f / scale;
            // v is the time span covered by one thumbnail slot.
            float v = sortWidth * scale ;

            for (Integer index : visibleIndexes)
            {
                float start = index * parentWidth;
                // The range runs from the first slot reaching the page start to the last slot
                // starting before the page end; e.g. sortWidth 60, offset 30, page 0 of 1080 give
                // slots ceil(−0.5) = 0 through floor(1110/60) = 18.
                int sonIndex = (int) Math.ceil((start + offset- sortWidth ) / sortWidth);
                if (sonIndex < 0) {
                    sonIndex = 0;
                }
                int maxIndex = (int) Math.floor((start + parentWidth + offset) / sortWidth);
                canvas.save();
                long boundTime = bean.inPoint;
                canvas.clipRect(contentRect);
                for (int i = sonIndex; i <= maxIndex; i++) {
                    // Each slot samples the midpoint of its span and is clamped below startOffset;
                    // e.g. v = 1000 gives time 3500 for slot 3.
                    long time = (long) (i * v + v / 2l);
                    if (time >= bean.startOffset) {
                        time = bean.startOffset - 1l;
                    }
                    float displayX = i * sortWidth - offset;
                    // Slots lying wholly outside the view are not requested from the loader.
                    if (displayX > getHopeWidth() || displayX + sortWidth < 0 ) {
                        continue;
                    }
                    Bitmap thumbnail = thumbnailLoader.createThumbnail(this, time);
                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        // The bitmap is scaled so its height becomes sortWidth. Scaling about
                        // (displayX, 0) after the translate keeps the top-left corner in place.
                        float tempScale = sortWidth / thumbnail.getHeight();
                        matrix.reset();
                        matrix.setTranslate(displayX, 0);
                        matrix.postScale(tempScale, tempScale, displayX, 0);
                        canvas.drawBitmap(thumbnail, matrix, paint);
                    }
                    Log.i(TAG, "Clip SonDraw: " + displayX);
                }
                canvas.restore();
            }
        }else {
            // Ending clips show no thumbnails, only a block filled with endPaint.
            canvas.drawRect(contentRect,endPaint);
        }

        Log.i(TAG, "Clip SonDraw: end");
        // The corner icons only appear when the clip is at rest, not while sorting.
        if (sortProgress == 0) {
            drawCornerIcons(canvas);
        }
        if (selectAlpha != 0f && sortProgress == 0) {
            selectRect.left = contentRect.left + borderWidth / 2f;
            selectRect.top = contentRect.top + borderWidth  / 2f;
            selectRect.right = contentRect.right - borderWidth  / 2f;
            selectRect.bottom = contentRect.bottom - borderWidth / 2f;
            // The tint depends on the timeline state: Music uses 60% of selectAlpha, e.g. 153 at
            // full selection, and Clip uses 30%, e.g. 76, with labels added.
            switch (getTimeline().getState())
            {
                case Music:
                    musicOverlayPaint.setAlpha((int) (selectAlpha * 255 * 0.6f));
                    canvas.drawRoundRect(selectRect, borderWidth * 2, borderWidth * 2, musicOverlayPaint);
                    break;
                case Clip:
                    clipOverlayPaint.setAlpha((int) (selectAlpha * 255 * 0.3f));
                    canvas.drawRoundRect(selectRect, borderWidth * 2, borderWidth * 2, clipOverlayPaint);
                    if (bean.kind != Clip.ClipKind.ENDING) {
                        // Order matters here: drawEndLabel positions itself from startLabelRect,
                        // and drawPicture positions itself from endLabelRect.
                        drawStartLabel(canvas, TimeFormatter.formatTime(bean.length, scaleTime));
                        // Speeds above 1 use scaleFormat; others use smallScaleFormat.
                        DecimalFormat df = bean.scale > 1 ? scaleFormat : smallScaleFormat;
                        drawEndLabel(canvas, df.format(bean.scale) + "x");
                        drawPicture(canvas);
                    }
                    break;
                default:
                    break;
            }
            selectPaint.setAlpha((int) (selectAlpha * 255));
            canvas.drawRoundRect(selectRect, borderWidth * 2, borderWidth * 2, selectPaint);
        }
        // In Music state a reversed video shows pictureBitmap and a muted one shows muteBitmap.
        // Any other video shows its volume percentage as a label instead of an icon. Non-video
        // media show volumeBitmap.
        switch (getTimeline().getState())
        {
            case Music:
                Bitmap bitmap;
                if (bean.mediaType == Clip.MediaType2.Video)
                {
                    if (bean.reverse)
                    {
                        bitmap = pictureBitmap;
                    }
                    else if (bean.isMute)
                    {
                        bitmap = muteBitmap;
                    } else
                    {
                        drawStartLabel(canvas, bean.volume + "%");
                        break;
                    }
                } else
                {
                    bitmap = volumeBitmap;
                }
                // The icon sits at the bottom left, raised by bottomOffset plus iconOffsetY.
                canvas.drawBitmap(bitmap, iconOffsetX, hopeHeight - bottomOffset - iconOffsetY, paint);
                break;
            default:
                break;
        }
    }

    /**
     * One bitmap serves all four corners: unrotated at top left, 270° at bottom left, 90° at top
     * right and 180° at bottom right. Rotating about its centre keeps it in its own box before the
     * translate.
     */
    private void drawCornerIcons(Canvas canvas) {
        cornerMatrix.reset();
        cornerMatrix.postTranslate(contentRect.left, contentRect.top);
        canvas.drawBitmap(cornerBitmap,cornerMatrix,paint);

        cornerMatrix.reset();
        cornerMatrix.postRotate(270,cornerBitmap.getWidth()/2f,cornerBitmap.getHeight()/2f);
        cornerMatrix.postTranslate(contentRect.left, contentRect.bottom - cornerBitmap.getHeight() );
        canvas.drawBitmap(cornerBitmap,cornerMatrix,paint);

        cornerMatrix.reset();
        cornerMatrix.postRotate(90,cornerBitmap.getWidth()/2f,cornerBitmap.getHeight()/2f);
        cornerMatrix.postTranslate(contentRect.right - cornerBitmap.getWidth(), contentRect.top );
        canvas.drawBitmap(cornerBitmap,cornerMatrix,paint);

        cornerMatrix.reset();
        cornerMatrix.postRotate(180,cornerBitmap.getWidth()/2f,cornerBitmap.getHeight()/2f);
        cornerMatrix.postTranslate(contentRect.right - cornerBitmap.getWidth(), contentRect.bottom - cornerBitmap.getHeight() );
        canvas.drawBitmap(cornerBitmap,cornerMatrix,paint);
    }

    private void drawPicture(Canvas canvas)
    {
        // Drawn only for reversed clips, just right of the end label and scaled to the label
        // height; it is skipped when it would cross the right padding.
        if (!bean.reverse) return;
        pictureRect.left = endLabelRect.right + textMargin;
        pictureRect.top = hopeHeight - textMargin - textAscent - labelRadius * 2;
        float scale = (textAscent + labelRadius * 2) / pictureBitmap.getHeight();
        if (getHopeWidth() < pictureRect.left + pictureBitmap.getWidth() * scale + sidePadding)
            return;
        pictureMatrix.reset();
        pictureMatrix.postTranslate(pictureRect.left, pictureRect.top);
        pictureMatrix.postScale(scale, scale, pictureRect.left, pictureRect.top);
        canvas.drawBitmap(pictureBitmap, pictureMatrix, paint);
    }

    private void drawEndLabel(Canvas canvas, String content)
    {
        if (bean.scale == 1)
        {
            // At speed 1 the end label collapses to zero width at the start label's right edge, so
            // the reverse picture follows the start label directly.
            endLabelRect.left = endLabelRect.right = startLabelRect.right;
        } else
        {
            float textWidth = textPaint.measureText(content);
            textPaint.setAlpha(255);
            textBackgroundPaint.setAlpha(127);
            endLabelRect.left = startLabelRect.right + textMargin;
            endLabelRect.top = hopeHeight - textMargin - textAscent - labelRadius * 2;
            endLabelRect.right = endLabelRect.left + textWidth + textPadding * 2;
            endLabelRect.bottom = hopeHeight - textMargin;
            // Too narrow a clip skips drawing, but the rectangle is still updated for drawPicture
            // to use.
            if (getHopeWidth() < startLabelRect.right + endLabelRect.width() + sidePadding + textMargin * 2)
                return;
            canvas.drawRoundRect(endLabelRect, labelRadius, labelRadius, textBackgroundPaint);
            canvas.drawText(content, endLabelRect.left + textPadding, hopeHeight - textMargin - labelRadius, textPaint);
        }
    }

    private void drawStartLabel(Canvas canvas, String content)
    {
        float textWidth = textPaint.measureText(content);
        textPaint.setAlpha(255);
        textBackgroundPaint.setAlpha(127);
        startLabelRect.left = contentRect.left + textMargin;
        startLabelRect.top = hopeHeight - textMargin - textAscent - labelRadius * 2;
        startLabelRect.right = contentRect.left + textMargin + textWidth + textPadding * 2;
        startLabelRect.bottom = hopeHeight - textMargin;
        // The label is hidden when the clip cannot fit it plus the padding and margins on both
        // sides.
        if (getHopeWidth() < startLabelRect.width() + sidePadding * 2 + textMargin * 2)
            return;
        canvas.drawRoundRect(startLabelRect, labelRadius, labelRadius, textBackgroundPaint);
        // The baseline sits one margin and one radius above the bottom, centring the text in the
        // pill.
        canvas.drawText(content, startLabelRect.left + textPadding, hopeHeight - textMargin - labelRadius, textPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (endTextView != null) {
            measureChild(endTextView, widthMeasureSpec, heightMeasureSpec);
            // The second measurement, against the width right of endTextX less endTextRightMargin,
            // sets the text view's final size.
            float maxRectWidth = getHopeWidth() - endTextX - endTextRightMargin ;//剩下的控件宽度
            int widthmode = MeasureSpec.getMode(widthMeasureSpec);
            int heightmode = MeasureSpec.getMode(heightMeasureSpec);
            int childWidthmeasureSpec = MeasureSpec.makeMeasureSpec((int) maxRectWidth, widthmode);
            int childHeightmeasureSpec = MeasureSpec.makeMeasureSpec((int)hopeHeight, heightmode);
            measureChild(endTextView, childWidthmeasureSpec,childHeightmeasureSpec);
        }
        setMeasuredDimension((int) hopeWidth,(int) hopeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed only for ending clips. The text is centred vertically on the icon's
        // centre and stretches to the right margin.
        if (bean.kind == Clip.ClipKind.ENDING) {
            if (endTextView != null) {
                int width = endTextView.getMeasuredWidth();
                int height = endTextView.getMeasuredHeight();
                int l2 =(int) (endTextX );
                int t2 =(int) (endIconY + endIconSize / 2 - height / 2);
                int r2 =(int) (getHopeWidth() - endTextRightMargin);
                int b2 =(int) (endIconY + endIconSize / 2 + height / 2);
                endTextView.layout(l2,t2,r2,b2);
            }
            if (endIconView != null) {
                int l2 =(int) (endIconX);
                int t2 =(int) (endIconY );
                int r2 =(int) (endIconX + endIconSize);
                int b2 =(int) (endIconY + endIconSize);
                endIconView.layout(l2,t2,r2,b2);
            }
        }
    }

    public interface ClipListener
    {
        void onClipClicked(Clip clip);

        void onClipLongPressed(Clip clip);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN schedules the long-press runnable after the system timeout; UP or CANCEL removes
        // it. UP also reports a click unless sorting. Returning true keeps the rest of the gesture
        // coming here.
        float x = event.getX();
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                float minusWidth = getHopeWidth() - sidePadding;
                float insidePadding = touchSlop;
                if (minusWidth < touchSlop * 2) {
                    insidePadding = minusWidth / 2f;
                }
                Log.i(TAG,"onTouchEvent Down insidePadding=" + insidePadding);
                longPressRunnable.recordDownPoint(event);
                handler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);
                if (sortProgress == 0) {
                    if (listener != null) {
                        listener.onClipClicked(bean);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        return true;
    }

    /**
     * One instance is reused, so removeCallbacks can find and cancel the pending post.
     */
    LongPressRunnable longPressRunnable = new LongPressRunnable();

    /**
     * listener is read when the runnable runs, so a listener set after the press still receives
     * the callback.
     */
    private class LongPressRunnable implements Runnable
    {
        ClipView owner = ClipView.this;
        private float downX;
        private float downY;

        public void recordDownPoint(MotionEvent event) {
            downX = event.getX();
            downY = event.getY();
        }

        @Override
        public void run()
        {
            if (owner.listener != null)
            {
                owner.listener.onClipLongPressed(owner.bean);
            }
        }
    }

    public void setListener(ClipListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void setScaleRuler(float _scale,long _scaleTime)
    {
        super.setScaleRuler(_scale,_scaleTime);
        invalidate();
    }

    public void setSelectAnimF(float f)
    {
        selectAlpha = f;
        invalidate();
    }


    public void setShowGap(boolean showGap)
    {
        this.showGap = showGap;
        // Changing the padding alters the content rectangle and page count, which updateHopeSize
        // recomputes.
        sidePadding = (showGap ? gapWidth : 0);
        updateHopeSize();
    }

    public void setSortAnimF(float _sortProgress) {
        // The new progress changes computeHopeWidth, so the size, pages and content rectangle are
        // recomputed before the redraw.
        this.sortProgress = _sortProgress;
        updateHopeSize();
        invalidate();
    }
}
