/*
 * Draws one clip of a timeline as a strip. Ordinary clips show frame thumbnails and ending clips
 * show a black fill with a text and icon child, and on top go corners, an audio spectrum, duration
 * and speed labels, a selection frame and state icons, chosen by the timeline state. The width is
 * the clip's effective length divided by the zoom scale, blended toward one thumbnail width while
 * the sort animation runs. updateHope recomputes the clip rectangle and the visible segment
 * indices that onDraw and drawSpectrum use to limit work to a few parent-width segments.
 * Touch-down posts a delayed long-press runnable that up or cancel removes, and up reports a click
 * only while no sort animation runs.
 */
package com.taltalia.myeditor.supertimeline.plug.clip;

import androidx.core.content.res.ResourcesCompat;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.bean.VideoClip.ClipKind;
import com.taltalia.myeditor.supertimeline.bean.VideoClip.MediaType2;
import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.plug.SelectAnimationListener;
import com.taltalia.myeditor.supertimeline.thumbnail.ThumbnailManager;
import com.taltalia.myeditor.supertimeline.thumbnail.model.TimeLineBeanData;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.util.TimeFormatUtil;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine.TimelineState;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class ClipView extends BasePlugViewGroup implements SelectAnimationListener, ThumbnailManager.ThumbnailTask {

    public static final String TAG = "ClipView";

    /**
     * 点击和长按的监听器
     */
    private ClipListener listener;
    /**
     * 存储的clip
     */
    private VideoClip clipBean;
    /**
     * Selection animation progress. Zero hides the spectrum, fill and frame; otherwise it scales
     * their alpha, e.g. 0.5 gives a clip-state fill alpha of 0.5*255*0.3, about 38.
     */
    private float selectAnimFraction;
    /**
     * Sort animation progress. A nonzero value blends the width toward getSortWidth, clips drawing
     * to a rounded path, hides the corners and suppresses the click on touch-up.
     */
    private float sortAnimFraction;
    /**
     * 边框宽度，画圆弧借用一下
     */
    private float strokeWidth = DisplayUtils.dpToPixel(getContext(), 2);
    /**
     * view之间的gap宽度
     */
    private float gapWidth = DisplayUtils.dpToPixel(getContext(), 1);
    /**
     * 当前使用的gap宽度
     */
    private float currentGap = DisplayUtils.dpToPixel(getContext(), 1);

    /**
     * Fixed height in pixels; it is both the hope height and the bottom of clipRect.
     */
    private float clipHeight = DisplayUtils.dpToPixel(getContext(), 58);

    /**
     * Width of each spectrum bar and the stroke width of spectrumPaint; the bars repeat every step
     * plus gap pixels.
     */
    private int spectrumLineStep = (int) DisplayUtils.dpToPixel(getContext(), 1.5f);

    private int spectrumLineGap = (int) DisplayUtils.dpToPixel(getContext(), 2);

    /**
     * Set by setShowGap; when false, currentGap becomes 0 and clipRect spans the whole width.
     */
    private boolean showGap = true;

    /**
     * 存储缩略图
     */
    private ThumbnailManager thumbnailLoader;

    /**
     * A Handler with no arguments binds to the constructing thread's Looper, so the long-press
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();

    private Paint paint = new Paint();
    private Paint spectrumPaint = new Paint();
    /**
     * 画边框用的画笔
     */
    private Paint borderPaint = new Paint();

    /**
     * 选中时填充片段用的画笔
     */
    private Paint selectFillPaint = new Paint();

    /**
     * 音乐模式选中时填充片段用的画笔
     */
    private Paint musicFillPaint = new Paint();

    /**
     * 选中框范围
     */
    private RectF selectRect = new RectF();

    /**
     * 框选动画时的画笔
     */
    private Paint selectPaint = new Paint();
    /**
     * 框选动画外框的黑边
     */
    private Paint focusPaint = new Paint();

    /**
     * 边框路径
     */
    private Path clipPath = new Path();

    /**
     * 裁剪区域 要根据gap进行变化
     */
    private RectF clipRect = new RectF();
    /**
     * 每个片段的每一帧的图片宽度
     */
    private float thumbnailWidth = DisplayUtils.dpToPixel(getContext(), 58);
    /**
     * Top offset for the ending clip's icon, whose vertical center also centers the ending text.
     */
    private float contentTop = DisplayUtils.dpToPixel(getContext(), 6);
    /**
     * 长按检测
     */
    LongPressChecker longPressChecker;
    /**
     * Touch-down inner padding; on clips narrower than twice this value, the computed left edge
     * becomes half the usable width instead.
     */
    private int longPressPadding = (int) DisplayUtils.dpToPixel(getContext(), 19);
    private Paint gapPaint;

    /**
     * A single corner bitmap that drawCorners draws four times, rotated to face each corner.
     */
    private Bitmap cornerIcon;

    private Bitmap muteIcon;

    private Bitmap audioIcon;

    private Bitmap revertIcon;

    /**
     * Reused by drawCorners; it is reset before each corner so rotations do not accumulate.
     */
    Matrix drawMatrix = new Matrix();
    private int iconLeftMargin;
    private int iconBottomMargin;
    private int iconBottomPadding;
    private Paint textPaint;
    /**
     * Height from the text top to the baseline, set on the first onDraw from font metrics; labels
     * are sized from it and have no text height before that draw.
     */
    private float textLeadingOffset;
    private Paint labelBackgroundPaint;
    private float labelMargin;
    private float labelRadius;
    /**
     * Set on every drawLeftLabel call, even when the label is skipped, because the right label and
     * then the revert icon are positioned from its right edge.
     */
    private RectF leftLabelRect;
    private RectF rightLabelRect;
    private float labelPaddingX;
    /**
     * Speeds above 1 use one decimal, e.g. 2 becomes "2.0x"; other speeds use two, e.g. 0.5
     * becomes "0.50x".
     */
    DecimalFormat oneDecimalFormat = new DecimalFormat("#.0");
    DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    /**
     * Only left and top are filled; they anchor the scaled revert icon.
     */
    private RectF revertIconRect = new RectF();
    private Matrix revertMatrix = new Matrix();

    /**
     * Per-thumbnail transform, reset for each frame drawn in onDraw.
     */
    private Matrix matrix = new Matrix();
    private TextView endText;
    private float endTextX = DisplayUtils.dpToPixel(getContext(), 31);
    private float endTextRightMargin = DisplayUtils.dpToPixel(getContext(), 3);
    private ImageView endIcon;
    private float endIconX = DisplayUtils.dpToPixel(getContext(), 11);
    private float endIconSize = DisplayUtils.dpToPixel(getContext(), 16);
    /**
     * Black fill that replaces thumbnails for ending clips.
     */
    private Paint endFillPaint;
    /**
     * 缓存的时间线数据
     */
    private TimeLineBeanData timeLineBean;
    /**
     * Pixel range that drawSpectrum walks, rebuilt from visibleIndices on every spectrum draw.
     */
    private float spectrumStartX;
    private float spectrumEndX;

    /**
     * Sets up paints and sizes, hands this view to the timeline's thumbnail manager as a task and
     * loads four icons from the timeline data. For ending clips it also adds a TextView and an
     * ImageView as children, which onMeasure and onLayout then place.
     */
    public ClipView(Context context, VideoClip clipBean, CurTimeViewProvider timeline) {
        super(context, timeline);

        paint.setColor(Color.RED);
        paint.setStyle(Style.FILL_AND_STROKE);
        spectrumPaint.setAntiAlias(true);
        spectrumPaint.setColor(0x66FFFFFF);
        spectrumPaint.setStyle(Style.FILL);
        spectrumPaint.setStrokeWidth((float) (spectrumLineStep));

        borderPaint.setColor(0xffe6e6e6);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Style.STROKE);
        selectFillPaint.setColor(0xff000000);
        selectFillPaint.setAntiAlias(true);
        selectFillPaint.setStyle(Style.FILL);
        musicFillPaint.setColor(0xFF2A2D33);
        musicFillPaint.setAntiAlias(true);
        musicFillPaint.setStyle(Style.FILL);

        selectPaint.setColor(ResourcesCompat.getColor(getContext().getResources(), R.color.veds_color_fill_orange_50, null));
        selectPaint.setAntiAlias(true);
        selectPaint.setStrokeWidth(strokeWidth);
        selectPaint.setStyle(Style.STROKE);
        focusPaint.setColor(ResourcesCompat.getColor(getContext().getResources(), R.color.veds_color_bg_black_1, null));
        focusPaint.setAntiAlias(true);
        focusPaint.setStrokeWidth(strokeWidth);
        focusPaint.setStyle(Style.STROKE);
        gapPaint = new Paint();
        gapPaint.setColor(0xff202022);
        gapPaint.setStyle(Style.FILL_AND_STROKE);
        gapPaint.setStrokeWidth(currentGap * 2);

        iconBottomMargin = (int) DisplayUtils.dpToPixel(getContext(), 14);
        iconLeftMargin = (int) DisplayUtils.dpToPixel(getContext(), 4);
        iconBottomPadding = (int) DisplayUtils.dpToPixel(getContext(), 4);
        textPaint = new Paint();
        textPaint.setColor(0xDADADA);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics()));
        labelBackgroundPaint = new Paint();
        labelBackgroundPaint.setColor(0xCC000000);
        labelBackgroundPaint.setStyle(Style.FILL_AND_STROKE);
        labelMargin = DisplayUtils.dpToPixel(getContext(), 5);
        labelPaddingX = DisplayUtils.dpToPixel(getContext(), 3);
        labelRadius = DisplayUtils.dpToPixel(getContext(), 2);
        leftLabelRect = new RectF();
        rightLabelRect = new RectF();

        endFillPaint = new Paint();
        endFillPaint.setColor(0xff000000);
        endFillPaint.setStyle(Style.FILL_AND_STROKE);

        // A sentinel unlikely to equal a computed index, so the first non-forced
        // updateVisibleIndices normally rebuilds the list.
        currentIndex = -9999;
        visibleIndices = new LinkedList<Integer>();

        firstDraw = true;

        spectrumDrawX = 0;
        spectrumDrawY = 0;
        screenWidth = DisplayUtils.getScreenWidth(getContext());
        spectrumPointCount = 0;
        longPressChecker = new LongPressChecker();
        // A ViewGroup skips onDraw by default; this enables it so the strip is painted.
        setWillNotDraw(false);

        this.clipBean = clipBean;
        thumbnailLoader = timeline.getThumbnailInfo();
        // Registers this view with the thumbnail manager; loadBitmap in onDraw later reads frames
        // through the same manager.
        thumbnailLoader.execute(this);
        muteIcon = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_mute);
        audioIcon = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_audio_clip_pic);
        cornerIcon = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_clip_corner);
        revertIcon = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_revert);


        // Only ending clips get these children; onLayout and onMeasure check for null before
        // touching them.
        if (clipBean.kind == ClipKind.ENDING) {
            endText = new TextView(getContext());
            endText.setText(VideoClip.defaultLabel);
            endText.setTextSize(10);
            endText.setSingleLine();
            endText.setTextColor(0xff999999);
            endText.setTypeface(Typeface.DEFAULT_BOLD);
            endText.setGravity(Gravity.LEFT | Gravity.CENTER);
            addView(endText);

            endIcon = new ImageView(getContext());
            endIcon.setImageResource(R.drawable.super_timeline_clip_endicon);
            addView(endIcon);
        }
    }

    /**
     * Places a rounded label at the bottom-left inside clipRect, its width the text plus twice
     * labelPaddingX and its height textLeadingOffset plus two radii. It skips drawing when the
     * view is too narrow: text 30 px, padding 3, margin 5 and gap 1 need a width of at least
     * 36+2+10 = 48.
     */
    private void drawLeftLabel(Canvas canvas, String text) {
        float textWidth = textPaint.measureText(text);
        // Alphas are reset here because drawRightLabel may leave the background at 127, and the
        // left label must always draw at 204.
        textPaint.setAlpha(255);
        labelBackgroundPaint.setAlpha(204);
        leftLabelRect.left = clipRect.left + labelMargin;
        leftLabelRect.top = hopeHeight - labelMargin - textLeadingOffset - labelRadius * 2;
        leftLabelRect.right = clipRect.left + labelMargin + textWidth + labelPaddingX * 2;
        leftLabelRect.bottom = hopeHeight - labelMargin;
        if (getHopeWidth() < leftLabelRect.width() + currentGap * 2 + labelMargin * 2) {
            return;
        }

        canvas.drawRoundRect(leftLabelRect, labelRadius, labelRadius, labelBackgroundPaint);
        canvas.drawText(text, leftLabelRect.left + labelPaddingX, hopeHeight - labelMargin - labelRadius, textPaint);
    }

    /**
     * Draws the speed or tag label to the right of the left label, so drawLeftLabel must run
     * first. Outside FBClip it sets text alpha 255 and background alpha 127; in FBClip it keeps
     * whatever alpha the left label left.
     */
    private void drawRightLabel(Canvas canvas, String text, boolean isVoice2) {
        // A plain speed label at exactly 1.0x is hidden, and its rect collapses to zero width at
        // the left label's edge so the revert icon follows the left label directly.
        if ((!isVoice2) && clipBean.scale == 1.0f) {
            rightLabelRect.left = rightLabelRect.right = leftLabelRect.right;
            return;
        }
        float textWidth = textPaint.measureText(text);
        if (getTimeline().getState() != TimelineState.FBClip) {
            textPaint.setAlpha(255);
            labelBackgroundPaint.setAlpha(127);
        }
        rightLabelRect.left = leftLabelRect.right + labelMargin;
        rightLabelRect.top = hopeHeight - labelMargin - textLeadingOffset - labelRadius * 2;
        rightLabelRect.right = rightLabelRect.left + textWidth + labelPaddingX * 2;
        rightLabelRect.bottom = hopeHeight - labelMargin;
        // Width check against the left label's right edge plus this label, one gap and two
        // margins; if it fails the rect keeps its new position for the revert icon.
        if (getHopeWidth() < leftLabelRect.right + rightLabelRect.width() + currentGap + labelMargin * 2) {
            return;
        }

        canvas.drawRoundRect(rightLabelRect, labelRadius, labelRadius, labelBackgroundPaint);
        canvas.drawText(text, rightLabelRect.left + labelPaddingX, hopeHeight - labelMargin - labelRadius, textPaint);
    }

    /**
     * Each corner bitmap is rotated about its own center and then moved, so the same image faces
     * outward at every corner: 0 degrees top-left, 270 bottom-left, 90 top-right, 180
     * bottom-right.
     */
    private void drawCorners(Canvas canvas) {
        drawMatrix.reset();
        drawMatrix.postTranslate(clipRect.left, clipRect.top);
        canvas.drawBitmap(cornerIcon, drawMatrix, paint);

        drawMatrix.reset();
        drawMatrix.postRotate(270, cornerIcon.getWidth() / 2f, cornerIcon.getHeight() / 2f);
        drawMatrix.postTranslate(clipRect.left, clipRect.bottom - cornerIcon.getHeight());
        canvas.drawBitmap(cornerIcon, drawMatrix, paint);

        drawMatrix.reset();
        drawMatrix.postRotate(90, cornerIcon.getWidth() / 2f, cornerIcon.getHeight() / 2f);
        drawMatrix.postTranslate(clipRect.right - cornerIcon.getWidth(), clipRect.top);
        canvas.drawBitmap(cornerIcon, drawMatrix, paint);

        drawMatrix.reset();
        drawMatrix.postRotate(180, cornerIcon.getWidth() / 2f, cornerIcon.getHeight() / 2f);
        drawMatrix.postTranslate(clipRect.right - cornerIcon.getWidth(), clipRect.bottom - cornerIcon.getHeight());
        canvas.drawBitmap(cornerIcon, drawMatrix, paint);
    }

    /**
     * Draws only for frozen clips, after the right label. The icon is scaled to the label height,
     * e.g. a 40 px tall icon with labels 20 px tall gets scale 0.5.
     */
    private void drawRevertIcon(Canvas canvas) {
        if (!clipBean.isFrozen) {
            return;
        }
        revertIconRect.left = rightLabelRect.right + labelMargin;
        revertIconRect.top = hopeHeight - labelMargin - textLeadingOffset - labelRadius * 2;
        float scale = (textLeadingOffset + labelRadius * 2) / revertIcon.getHeight();
        if (getHopeWidth() < revertIconRect.left + revertIcon.getWidth() * scale + currentGap) {
            return;
        }
        // The translate comes first and the scale pivots on the same top-left point, so the icon
        // grows from where it is placed.
        revertMatrix.reset();
        revertMatrix.postTranslate(revertIconRect.left, revertIconRect.top);
        revertMatrix.postScale(scale, scale, revertIconRect.left, revertIconRect.top);
        canvas.drawBitmap(revertIcon, revertMatrix, paint);
    }

    /**
     * Scratch state for drawSpectrum, kept as fields and reset at the start of each spectrum pass.
     */
    private int spectrumIndex;
    private float spectrumAmplitude;
    private float spectrumDrawX, spectrumDrawY;
    private float spectrumSampleCount;
    private float[] spectrumLines;
    private int lastSpectrumIndex;
    private int screenWidth;
    private int spectrumLength;
    private int spectrumPointCount;

    /**
     * Draws vertical bars from the bottom edge, only when a spectrum exists, the clip is selected
     * and not mute, and the timeline is in Music or Music_Record. It walks x across the visible
     * range and maps each x proportionally into the spectrum array.
     */
    private void drawSpectrum(Canvas canvas) {
        if (clipBean != null && clipBean.spectrum != null && selectAnimFraction != 0 && !clipBean.isMute) {
            TimelineState state = timeline.getState();
            if (!(TimelineState.Music == state || TimelineState.Music_Record == state)) {
                return;
            }
            // With no visible indices it falls back to the first three screen widths; otherwise it
            // starts at the first visible segment and spans one screen width per visible index.
            if (visibleIndices.size() == 0) {
                spectrumStartX = 0;
                spectrumEndX = screenWidth * 3;
            } else {
                spectrumStartX = visibleIndices.get(0) * parentWidth;
                spectrumEndX = spectrumStartX + visibleIndices.size() * screenWidth;
            }
            spectrumLength = clipBean.spectrum.length;
            spectrumDrawX = spectrumStartX;
            spectrumPointCount = 0;
            lastSpectrumIndex = 0;
            // Pixel length of the whole clip, the full length divided by this view's zoom scale
            // and not by the clip's speed.
            spectrumSampleCount = ((clipBean.length / scale));
            // Each bar takes four floats (x, bottom, x, top), so capacity is pixel length times
            // four over the bar pitch; bars that would overflow it are dropped.
            spectrumLines = new float[(int) (spectrumSampleCount * 4 / (spectrumLineStep + spectrumLineGap))];
            while (spectrumDrawX < Math.min(spectrumEndX, spectrumSampleCount)) {
                // E.g. a 200 px clip with 100 samples maps x=50 to index 25.
                spectrumIndex = (int) (spectrumDrawX * spectrumLength / spectrumSampleCount);
                if (spectrumIndex >= 0 && spectrumPointCount + 4 <= spectrumLines.length) {
                    // The sample is weighted by volume percent: 0.4 at volume 50 gives 0.2, a bar
                    // from hopeHeight up to 0.8*hopeHeight. Zero or negative amplitudes add no
                    // bar.
                    spectrumAmplitude = clipBean.spectrum[spectrumIndex % spectrumLength] * clipBean.volume / 100f;
                    if (spectrumAmplitude > 0) {
                        spectrumDrawY = hopeHeight * (1 - spectrumAmplitude);
                        spectrumLines[spectrumPointCount++] = spectrumDrawX;
                        spectrumLines[spectrumPointCount++] = hopeHeight;
                        spectrumLines[spectrumPointCount++] = spectrumDrawX;
                        spectrumLines[spectrumPointCount++] = spectrumDrawY;
                    }
                }
                lastSpectrumIndex = spectrumIndex;
                spectrumDrawX += spectrumLineGap + spectrumLineStep;
            }
            canvas.drawLines(spectrumLines, spectrumPaint);
        }
    }

    /**
     * 可视区域中的片段索引
     */
    private LinkedList<Integer> visibleIndices;

    /**
     * 当前的片段索引
     */
    private int currentIndex;

    /**
     * Segment count of the clip width, set in updateHope; the right neighbor index must stay below
     * it.
     */
    private int maxIndex;

    /**
     * True until the first onDraw, which then sets the typeface and text metrics.
     */
    private boolean firstDraw;

    /**
     * Finds the segment under the parent's horizontal center and lists it with its neighbors. With
     * parentWidth 1000 and offset -1700, (500+1700)/1000 = 2.2 floors to 2, giving {1, 2, 3} if
     * maxIndex exceeds 3. It returns false when the index is unchanged and the argument is false.
     */
    private boolean updateVisibleIndices(boolean ResourcesCompat) {
        int currentIndex = (int) Math.floor((parentWidth / 2f - offset) / parentWidth);
        if (this.currentIndex == currentIndex && !ResourcesCompat) {
            return false;
        }
        this.currentIndex = currentIndex;
        visibleIndices.clear();

        // 在左边元素索引范围内，添加左边元素的索引
        int left = this.currentIndex - 1;
        // A left neighbor is only added at index 0 or above; the current index itself is added
        // without a range check.
        if (left >= 0) {
            visibleIndices.add(left);
        }
        // 此元素索引 一定添加
        visibleIndices.add(this.currentIndex);
        // 右边元素索引
        int right = this.currentIndex + 1;
        // The right neighbor must lie inside the clip's segment count.
        if (right < maxIndex && right >= 0) {
            visibleIndices.add(right);
        }
        return true;
    }

    /**
     * Redraws only when the visible segment list actually changed.
     */
    private void refreshVisibleIndices(boolean ResourcesCompat) {
        if (updateVisibleIndices(ResourcesCompat)) {
            invalidate();
        }
    }

    /**
     * After the base class recomputes the hope size, maxIndex becomes the segment count of the
     * gap-free width: 2500 px wide, gap 1, parent 1000 gives ceil(2.498) = 3. clipRect is then
     * inset by the gap on both sides and the visible indices are rebuilt by force, since the width
     * may have changed.
     */
    @Override
    public void updateHope() {
        super.updateHope();
        maxIndex = (int) Math.ceil((hopeWidth - currentGap * 2) / parentWidth);
        long leftTime = 0;
        if (clipBean.inTransition != null) {
            leftTime = clipBean.inTransition.leftTime;
        }
        clipRect.left = currentGap;
        clipRect.top = 0;
        clipRect.right = getHopeWidth() - currentGap;
        clipRect.bottom = clipHeight;
        refreshVisibleIndices(true);
    }


    /**
     * Linear blend from normal width to sort width: normal 300, sort 150 and fraction 0.5 give 300
     * + 0.5*(150-300) = 225.
     */
    @Override
    protected float computeHopeWidth() {
        final float normalWidth = getNormalWidth();
        final float slideWidth = getSortWidth();

        return sortAnimFraction == 0 ? normalWidth : sortAnimFraction * (-normalWidth + (slideWidth)) + (normalWidth);
    }

    @Override
    protected float computeHopeHeight() {
        return clipHeight;
    }

    /**
     * Called through the thumbnail task interface; it only posts a redraw so new frames can be
     * fetched in onDraw.
     */
    @Override
    public void startTask() {
        postInvalidate();
    }

    /**
     * Reschedules this task with the manager, drops the cached timeline data so a later
     * getTimeLineBeanData builds it again, and then registers the view once more.
     */
    public void reloadThumbnails() {
        thumbnailLoader.schedule(this, false);
        timeLineBean = null;
        thumbnailLoader.execute(this);
    }

    /**
     * Scrolling can move the center onto another segment, so the visible list is recomputed
     * without forcing it.
     */
    @Override
    public void setOffset(float offset, long time) {
        super.setOffset(offset, time);
        refreshVisibleIndices(false);
    }

    /**
     * 获得存储的片段
     */
    public VideoClip getBean() {
        return clipBean;
    }

    /**
     * Effective length over scale, e.g. 6000 at scale 20 gives 300 px.
     */
    public float getNormalWidth() {
        return (clipBean.getEffectiveLength()) / scale;
    }

    public float getSortHeight() {
        return clipHeight;
    }

    /**
     * While sorting, a clip shrinks toward a single thumbnail width.
     */
    public float getSortWidth() {
        return thumbnailWidth;
    }

    public int getThumbnailSize() {
        return (int) thumbnailWidth;
    }

    /**
     * Built once and cached. The kind code is 1 for ending clips, 2 for picture-in-picture scenes
     * and 0 otherwise.
     */
    @Override
    public TimeLineBeanData getTimeLineBeanData() {
        if (timeLineBean == null) {
            int kind = 0;
            if (clipBean.kind == ClipKind.ENDING) {
                kind = 1;
            } else if (clipBean.kind == ClipKind.PIP_SCENE) {
                kind = 2;
            }
            timeLineBean = new TimeLineBeanData(clipBean.filePath, clipBean.engineId, clipBean.getItemType(), kind);
        }
        return timeLineBean;
    }

    /**
     * Pictures report 0; other media report the clip's startTime.
     */
    @Override
    public long getTotalTime() {
        if (clipBean.mediaType == MediaType2.Pic) {
            return 0;
        }
        return clipBean.startTime;
    }

    public int getXOffset() {
        return 0;
    }

    public int getYOffset() {
        return 0;
    }

    /**
     * Draws thumbnails or the ending fill, then corners, spectrum, labels, the selection frame and
     * Music-state icons in that order, so later layers sit on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Label sizes depend on these metrics, so they must be set before any label is drawn.
        if (firstDraw) {
            firstDraw = false;
            textPaint.setTypeface(getTimeline().getTypeface());
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            textLeadingOffset = fontMetrics.leading - fontMetrics.top;
        }
        // The sorting flag; when it is set the rounded clip saved here is undone by the matching
        // restore after the thumbnails.
        final boolean ResourcesCompat = sortAnimFraction != 0;
        if (ResourcesCompat) {
            clipPath.reset();
            clipPath.addRoundRect(clipRect, 2 * strokeWidth, 2 * strokeWidth, Direction.CW);
            // The save lets the rounded clip be removed before the corners and overlays are drawn.
            canvas.save();
            // 使用圆角矩形对绘制的缩略图进行裁剪 从而解决画面溢出
            canvas.clipPath(clipPath);
        }

        if (clipBean.kind != ClipKind.ENDING) {
            Log.i(TAG, "Clip SonDraw: start");
            // 此片段的偏移像素
            float sourceStartOffsetX = clipBean.sourceStart * 1f / scale;
            // 每帧缩略图对应的时长
            float drawWidth = thumbnailWidth * scale;
            // For each visible segment it draws only the frames that overlap it. With startX 1000,
            // no offset and 58 px frames, the start index is ceil(942/58) = 17 (frame 17 spans
            // 986-1044) and the end index is floor(2000/58) = 34.
            for (int index : visibleIndices) {
                // 此元素的起始点
                float startX = index * parentWidth;
                // 以可视区域的图片帧索引
                int startFrameIndex = (int) Math.ceil((startX + sourceStartOffsetX - thumbnailWidth) / thumbnailWidth);
                // Segments before the first frame would give negative indices, so the start is
                // clamped to 0.
                if (startFrameIndex < 0) {
                    startFrameIndex = 0;
                }
                int endFrameIndex = (int) Math.floor((startX + parentWidth + sourceStartOffsetX) / thumbnailWidth);
                // Each segment saves and restores its own clip to clipRect, so the gap edges stay
                // unpainted.
                canvas.save();
                long time = clipBean.sourceStart;
                canvas.clipRect(clipRect);

                // 在片段宽度范围内绘制帧
                for (int i = startFrameIndex; i <= endFrameIndex; i++) {
                    // The sample time is the frame's center: with drawWidth 580, frame 3 asks for
                    // 3*580+290 = 2030.
                    long time2 = (long) (i * drawWidth + drawWidth / 2.0f);
                    // Times at or past startTime are clamped to one unit before it.
                    if (time2 >= clipBean.startTime) {
                        time2 = clipBean.startTime - 1;
                    }
                    float offsetX = i * thumbnailWidth - sourceStartOffsetX;
                    // 界外部
                    if (offsetX > getHopeWidth() || offsetX + thumbnailWidth < 0) {
                        // Frames entirely outside the view are skipped before any bitmap is
                        // requested.
                        continue;
                    }
                    // 获取当前绘制的帧，存在则绘制
                    Bitmap t = thumbnailLoader.loadBitmap(this, time2);
                    // Frames not yet loaded, or already recycled, leave a gap until a later
                    // redraw.
                    if (t != null && !t.isRecycled()) {
                        // 计算拉伸系数
                        float scaleSize = thumbnailWidth / t.getHeight();
                        // The bitmap is scaled so its height equals thumbnailWidth; a 116 px tall
                        // frame gets 0.5.
                        matrix.reset();
                        matrix.setTranslate(offsetX, 0);
                        // Scaling about the translated top-left keeps the frame anchored at
                        // offsetX.
                        matrix.postScale(scaleSize, scaleSize, offsetX, 0);
                        canvas.drawBitmap(t, matrix, paint);
                    }
                    Log.i(TAG, "Clip SonDraw: " + offsetX);
                }
                canvas.restore();
            }
        } else {
            // Ending clips get a plain black fill instead of thumbnails.
            canvas.drawRect(clipRect, endFillPaint);
        }
        Log.i(TAG, "Clip SonDraw: end");
        if (ResourcesCompat) {
            canvas.restore();
        }

        // Corners are drawn only when the rounded sorting clip is not in use.
        if (!ResourcesCompat) {
            drawCorners(canvas);
        }
        // Only video clips carry a spectrum drawn here.
        if (clipBean.mediaType == MediaType2.Video) {
            // 绘制音谱
            drawSpectrum(canvas);
        }
        // In FBClip the duration label shows even when the clip is not selected.
        if (getTimeline().getState() == TimelineState.FBClip) {
            drawLeftLabel(canvas, TimeFormatUtil.formatTime(clipBean.length, scaleTime));
        }

        // selectRect is inset by half a stroke so the frame's stroke lies fully inside clipRect.
        if (selectAnimFraction != 0) {
            selectRect.left = clipRect.left + strokeWidth / 2f;
            selectRect.top = clipRect.top + strokeWidth / 2f;
            selectRect.right = clipRect.right - strokeWidth / 2f;
            selectRect.bottom = clipRect.bottom - strokeWidth / 2f;

            if (getTimeline().isSelectable()) {
                switch (getTimeline().getState()) {
                    case Clip:
                    case FBClip:
                        // The black fill reaches 30 percent opacity at full selection.
                        selectFillPaint.setAlpha((int) (selectAnimFraction * 0xff * 0.3f));

                        canvas.drawRoundRect(selectRect, 2 * strokeWidth, 2 * strokeWidth, selectFillPaint);
                        if (clipBean.kind != ClipKind.ENDING) {
                            drawLeftLabel(canvas, TimeFormatUtil.formatTime(clipBean.length, scaleTime));
                            if (clipBean.tag == null || "".equals(clipBean.tag)) {
                                drawRightLabel(canvas, (clipBean.scale > 1.0f ? oneDecimalFormat : twoDecimalFormat).format(clipBean.scale) + "x", false);
                            } else {
                                drawRightLabel(canvas, clipBean.tag, true);
                            }
                            drawRevertIcon(canvas);
                        }
                        break;
                    case Music:
                        // In Music state the fill reaches 60 percent opacity.
                        musicFillPaint.setAlpha((int) (selectAnimFraction * 0xff * 0.6f));
                        canvas.drawRoundRect(selectRect, 2 * strokeWidth, 2 * strokeWidth, musicFillPaint);
                        break;
                }
                RectF drawRect = null;
                float radius = 0;
                Paint drawPaint = null;
                // FBClip draws a dark ring inset by stroke minus one, then restores the rect and
                // draws the orange frame outside it.
                if (getTimeline().getState().equals(TimelineState.FBClip)) {
                    selectRect.inset(strokeWidth - 1, strokeWidth - 1);
                    focusPaint.setAlpha((int) (0xff * selectAnimFraction));
                    canvas.drawRoundRect(selectRect, 2 * strokeWidth - 3, 2 * strokeWidth - 3, focusPaint);

                    selectRect.inset(-(strokeWidth - 1), -(strokeWidth - 1));
                    selectPaint.setAlpha((int) (0xff * selectAnimFraction));
                    drawRect = selectRect;
                    radius = 2 * strokeWidth - 2;
                    drawPaint = selectPaint;
                } else {
                    borderPaint.setAlpha((int) (0xff * selectAnimFraction));
                    drawRect = selectRect;
                    radius = 2 * strokeWidth - 3;
                    drawPaint = borderPaint;
                }

                canvas.drawRoundRect(drawRect, radius, radius, drawPaint);
            }

            // Labels are drawn after the frame, whether or not the timeline is selectable, so they
            // end up above it.
            switch (getTimeline().getState()) {
                case Clip:
                case FBClip:
                    if (clipBean.kind != ClipKind.ENDING) {
                        drawLeftLabel(canvas, TimeFormatUtil.formatTime(clipBean.length, scaleTime));
                        if (clipBean.tag == null || "".equals(clipBean.tag)) {
                            drawRightLabel(canvas, (clipBean.scale > 1.0f ? oneDecimalFormat : twoDecimalFormat).format(clipBean.scale) + "x", false);
                        } else {
                            drawRightLabel(canvas, clipBean.tag, true);
                        }
                        drawRevertIcon(canvas);
                    }
                    break;
            }
        }
        // In Music state one bottom-left marker is shown by priority: the audio icon for non-video
        // clips, then the frozen icon, then mute, else the volume label such as "80%".
        switch (getTimeline().getState()) {
            case Music:
                if (clipBean.mediaType != MediaType2.Video) {
                    canvas.drawBitmap(audioIcon, iconLeftMargin, hopeHeight - iconBottomMargin - iconBottomPadding, paint);
                } else if (clipBean.isFrozen) {
                    canvas.drawBitmap(revertIcon, iconLeftMargin, hopeHeight - iconBottomMargin - iconBottomPadding, paint);
                } else if (clipBean.isMute) {
                    canvas.drawBitmap(muteIcon, iconLeftMargin, hopeHeight - iconBottomMargin - iconBottomPadding, paint);
                } else {
                    drawLeftLabel(canvas, clipBean.volume + "%");
                }
                break;
        }
    }

    /**
     * Lays out only the ending clip's children: the icon at a fixed square near the top, and the
     * text from endTextX to the right margin, centered on the icon's vertical middle.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (clipBean.kind == ClipKind.ENDING && endText != null) {
            final int w = endText.getMeasuredWidth();
            final int textHeight = endText.getMeasuredHeight();

            endText.layout((int) endTextX, (int) (contentTop + endIconSize / 2 - (textHeight / 2)), (int) (getHopeWidth() - endTextRightMargin), (int) (contentTop + endIconSize / 2 + (textHeight / 2)));
        }
        if (clipBean.kind == ClipKind.ENDING && endIcon != null) {
            endIcon.layout((int) endIconX, (int) contentTop, (int) (endIconX + endIconSize), (int) (contentTop + endIconSize));
        }
    }

    /**
     * The text child is measured twice, the second time with the width left between endTextX and
     * the right margin. The view's own size is always its hope size, whatever the parent's specs
     * ask for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (endText != null) {
            measureChild(endText, widthMeasureSpec, heightMeasureSpec);
            final int w = (int) (getHopeWidth() - endTextX - endTextRightMargin);

            final int wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.getMode(widthMeasureSpec));
            final int hSpec = MeasureSpec.makeMeasureSpec((int) hopeHeight, MeasureSpec.getMode(heightMeasureSpec));

            measureChild(endText, wSpec, hSpec);
        }
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    /**
     * Always returns true, so this view receives the whole gesture after touch-down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        final float x = ev.getX();
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float left = longPressPadding;
                float right = getHopeWidth() - currentGap;
                if (right < longPressPadding * 2) {
                    left = right / 2f;
                }
                Log.i(TAG, "onTouchEvent Down insidePadding=" + left);
                longPressChecker.setDownPosition(ev);
                // The long press fires only if no up or cancel removes the runnable within the
                // system long-press timeout.
                handler.postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressChecker);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressChecker);
                // No click is reported while a sort animation is running.
                if (sortAnimFraction == 0 && listener != null) {
                    listener.onClipClick(clipBean);
                }
                break;
        }
        // 消费点击事件
        return true;
    }

    public void setListener(ClipListener l) {
        listener = l;
    }

    /**
     * A zoom change alters the frame-to-time mapping, so the strip is redrawn.
     */
    @Override
    public void setScaleRuler(float scale, long time) {
        super.setScaleRuler(scale, time);
        invalidate();
    }

    /**
     * Changing the gap changes clipRect and the segment count, so updateHope must run.
     */
    public void setShowGap(boolean ResourcesCompat) {
        showGap = ResourcesCompat;
        currentGap = showGap ? gapWidth : 0;
        updateHope();
    }

    /**
     * The width depends on this fraction, so hope size is recomputed before the redraw.
     */
    public void setSortAnimF(float ResourcesCompat) {
        sortAnimFraction = ResourcesCompat;
        updateHope();
        invalidate();
    }

    /**
     * 长按检测
     *
     */
    private class LongPressChecker implements Runnable {
        /**
         * Records the touch-down position; run reports a long press on this clip.
         */
        private float downX;
        private float downY;

        public void setDownPosition(MotionEvent event) {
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

    /**
     * Only alphas depend on this fraction, so a redraw is enough and the size stays unchanged.
     */
    @Override
    public void setSelectAnimF(float ResourcesCompat) {
        selectAnimFraction = ResourcesCompat;
        invalidate();
    }

    /**
     * Receives click and long-press events carrying this view's clip.
     */
    public interface ClipListener {
        void onClipClick(VideoClip clipBean);

        void onClipLongPress(VideoClip clipBean);
    }
}
