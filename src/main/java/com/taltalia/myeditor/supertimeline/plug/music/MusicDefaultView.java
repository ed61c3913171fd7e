/*
 * Draws a rounded placeholder bar on the timeline with an add icon and a text label inside it. Its
 * width is totalProgress divided by the timeline scale and its height is a fixed 32 dp. init
 * builds every paint, size and bitmap once, during construction, before any drawing. Clicks go to
 * the ClickListener only while the view is not disabled. setOffset, setScaleRuler and setDisable
 * each invalidate, so the bar redraws with its new position or dimming.
 */
package com.taltalia.myeditor.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.plug.BasePlugView;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public class MusicDefaultView extends BasePlugView {
    private RectF bounds;
    private Paint paint;
    private Paint bgPaint;
    private Paint dimPaint;
    private Paint iconPaint;
    private Bitmap addIconNewStyle;
    private Bitmap addIcon;
    private int cornerRadius;
    private DisplayMode displayMode;
    private boolean disabled;
    private Bitmap bitmap;
    private float defaultHeight;

    private long totalProgress;

    private float iconOffsetX;


    private Paint textPaint;
    private Paint textPaintLight;
    /**
     * This is the default label. setStr in init measures it, and it can be replaced later through
     * setStr.
     */
    private String text = "\u6dfb\u52a0\u97f3\u4e50";
    private float textWidth;
    private float textBaseline;

    private float iconPadding;
    private float textStartX;

    private ClickListener listener;

    public MusicDefaultView(Context context, CurTimeViewProvider timeline) {
        super(context, timeline);
        // The corner radius is 4 dp, converted to pixels and truncated to an int.
        this.cornerRadius = (int)DisplayUtils.dpToPixel(getContext(), 4);
        this.displayMode = DisplayMode.Normal;
        this.paint = new Paint();
        init();
    }

    private void init() {
        this.paint.setAntiAlias(true);
        this.paint.setColor(ContextCompat.getColor(getContext(), R.color.timeline_music_back_color));

        this.bgPaint = new Paint();
        this.bgPaint.setAntiAlias(true);
        this.bgPaint.setColor(0xff363636);
        this.dimPaint = new Paint();
        this.dimPaint.setAntiAlias(true);
        // An alpha of 0x7F is about half opacity; onDraw uses this paint for the add icon while
        // the view is disabled.
        this.dimPaint.setAlpha(0x7F);
        this.iconPaint = new Paint();
        this.iconPaint.setAntiAlias(true);
        this.iconPaint.setAlpha(0xFF);
        this.defaultHeight = DisplayUtils.dpToPixel(getContext(), 32);
        this.iconOffsetX = DisplayUtils.dpToPixel(getContext(), 12);
        this.iconPadding = DisplayUtils.dpToPixel(getContext(),8);
        this.textStartX = DisplayUtils.dpToPixel(getContext(), 34);
        // Both add-icon bitmaps come from the timeline's shared data, but onDraw draws only
        // addIconNewStyle.
        this.addIcon = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_audio_add);
        this.addIconNewStyle = getTimeline().getTimeLineData().getBitmap(R.drawable.super_timeline_audio_add_newstyle);

        this.textPaint = new Paint();
        // textPaint and textPaintLight share size and typeface. The grey textPaint is used for
        // measuring and for the baseline; the white textPaintLight is the one onDraw draws with.
        this.textPaint.setColor(0xFF808080);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        this.textPaintLight = new Paint();
        this.textPaintLight.setColor(Color.WHITE);
        this.textPaintLight.setAntiAlias(true);
        this.textPaintLight.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics()));
        this.textPaintLight.setTextAlign(Paint.Align.LEFT);
        this.textPaintLight.setTypeface(Typeface.DEFAULT_BOLD);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // This is the distance from the vertical centre down to the baseline that centres the
        // glyphs. For example, a top of -12 and a bottom of 3 give 6 - 1.5 = 4.5.
        this.textBaseline = -fontMetrics.top / 2f - fontMetrics.bottom / 2f;
        // This must run after textPaint gets its size and typeface, or textWidth would be measured
        // with the default font.
        setStr(text);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set, or while disabled, is consumed silently.
                if(listener != null && !disabled) {
                    listener.onClick();
                }
            }
        });
        // One rectangle is reused by every onDraw call instead of being allocated each frame.
        this.bounds = new RectF();
    }

    @Override
    protected float computeHopeWidth() {
        // Timeline units are converted to pixels by dividing by the scale. For example,
        // totalProgress 10000 at scale 10 gives a width of 1000 px.
        return (totalProgress * 1.0f) / scale;
    }

    @Override
    protected float computeHopeHeight() {
        return defaultHeight;
    }


    @Override
    public void setOffset(float offset, long duration) {
        super.setOffset(offset, duration);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
            // The background always spans the full hope size, starting at the view's own origin.
            this.bounds.left = 0f;
            this.bounds.top = 0f;
            this.bounds.right = getHopeWidth();
            this.bounds.bottom = getHopeHeight();
            canvas.drawRoundRect(this.bounds, cornerRadius, cornerRadius, bgPaint);
            float left = textStartX;
        float iconOx = iconOffsetX;
        // Keep the label and icon visible when the view is scrolled past the left edge
        if(offset < 0) {
            // When the bar is scrolled left past the edge, the label and icon move right by the
            // same amount so they stay on screen. For example, an offset of -50 draws the text at
            // textStartX + 50.
            left = textStartX - offset;
            iconOx = iconOffsetX - offset;

        }
            // The text is centred vertically: half the height plus the baseline offset computed in
            // init.
            canvas.drawText(text, left, getHopeHeight() / 2f + textBaseline, textPaintLight);
            if (addIconNewStyle != null && !addIconNewStyle.isRecycled()) {
                // The icon is centred vertically and drawn dimmed while disabled. A null or
                // recycled bitmap is skipped.
                canvas.drawBitmap(addIconNewStyle, iconOx, (getHopeHeight() - addIconNewStyle.getHeight()) / 2f, disabled ? dimPaint : iconPaint);
            }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is the hope size, whatever the specs passed in.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setDisable(boolean disable) {
        this.disabled = disable;
        // invalidate is needed because the disabled flag changes the icon paint at draw time.
        invalidate();
    }

    public void setListener (ClickListener listener) {this.listener = listener;}

    public void setIcon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setTotalProgress(long totalProgress) {
        // This only stores the value. It does not invalidate or request layout.
        this.totalProgress = totalProgress;
    }

    @Override
    public void setScaleRuler(float scaleRuler, long duration) {
        super.setScaleRuler(scaleRuler, duration);
        invalidate();
    }

    public void setStr(String text) {
        this.text = text;
        // The width is measured with textPaint, so it matches the size set in init.
        textWidth = textPaint.measureText(text);
    }


    public enum DisplayMode {
        Normal;
    }
    public interface ClickListener {
        void onClick();
    }
}
