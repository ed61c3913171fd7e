/*
 * Draws a fixed-size timeline plug: a rounded box 102 by 32 dp with a centered one-line label. The
 * constructor turns the dp sizes into pixels, builds the paints, turns drawing on and calls init,
 * which adds the TextView child and styles both paints. onMeasure sizes the view from the base
 * class's hope size and measures the label to exactly the box size; onLayout puts the label at the
 * origin, and onDraw paints the fill and then an inset border. setTotalProgress stores the value
 * and asks the base class to recompute that hope size.
 */
package com.taltalia.myeditor.supertimeline.plug.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;
import com.taltalia.myeditor.supertimeline.util.DisplayUtils;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

public class MusicThemeGroup extends BasePlugViewGroup {

    private final int contentWidth;
    private final int contentHeight;
    private final float cornerRadius;
    private TextView textView;
    private Paint fillPaint;
    private Paint strokePaint;
    private final float strokeWidth;
    private RectF bounds;
    private RectF clipBounds;

    private long totalProgress;

    private OnThemeListener listener;

    private final float nameOffsetX;

    private final float iconSize;
    private final float iconPadding;

    private Handler handler = new Handler();

    public MusicThemeGroup(Context context, CurTimeViewProvider provider) {
        super(context, provider);

        // The dp sizes are converted once here; contentWidth and contentHeight also feed
        // computeHopeWidth and computeHopeHeight, so the box and its label always share one size.
        contentWidth = (int) DisplayUtils.dpToPixel(getContext(), 102);
        contentHeight = (int) DisplayUtils.dpToPixel(getContext(), 32);
        cornerRadius = DisplayUtils.dpToPixel(getContext(), 4);
        nameOffsetX = DisplayUtils.dpToPixel(getContext(), 34);
        iconSize = DisplayUtils.dpToPixel(getContext(), 16);
        iconPadding = DisplayUtils.dpToPixel(getContext(), 32);
        strokeWidth = DisplayUtils.dpToPixel(getContext(), 1);

        bounds = new RectF();
        clipBounds = new RectF();

        fillPaint = new Paint();
        strokePaint = new Paint();

        // A ViewGroup skips onDraw by default; clearing this flag lets onDraw paint the box behind
        // the label.
        setWillNotDraw(false);
        init();
    }

    private void init() {
        // The label covers the whole box, because onMeasure gives it the exact content size and
        // onLayout places it at the origin, so Gravity.CENTER centers the text in the box.
        textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(0xFF3374FF);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setText("Theme");
        addView(textView);

        fillPaint.setColor(0xFF091D47);
        fillPaint.setAntiAlias(true);
        // FILL_AND_STROKE with no stroke width set fills the rounded box; the border comes from
        // strokePaint.
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        strokePaint.setColor(0xFF3374FF);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

    }


    @Override
    protected float computeHopeWidth() {
        // The width depends on neither scale nor progress, so the box keeps the same size at any
        // zoom.
        return contentWidth;
    }

    @Override
    protected float computeHopeHeight() {
        return contentHeight;
    }

    @Override
    public void setOffset(float scale, long offset) {
        super.setOffset(scale, offset);
    }

    public int getXOffset() {
        return 0;
    }

    public int getYOffset() {
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One RectF is reused on every frame so drawing allocates nothing.
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getHopeWidth();
        bounds.bottom = getHopeHeight();

        // The fill is drawn first so the border is painted on top of it.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        // shrink by half the stroke so the border stays inside the view
        bounds.inset(strokeWidth / 2, strokeWidth / 2);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The passed bounds are ignored; the label always sits over the box at the local origin.
        textView.layout(0, 0, contentWidth, contentHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size set by super is replaced with the hope size kept by the base class.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);

        // EXACTLY specs make the label take the full box size whatever the text length.
        int specWidth = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int specHeight = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        textView.measure(specWidth, specHeight);
    }

    public void setListener(OnThemeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setScaleRuler(float scale, long totalProgress) {
        super.setScaleRuler(scale, totalProgress);
    }

    public void setTotalProgress(long totalProgress) {
        this.totalProgress = totalProgress;
        updateHope();
    }

    public interface OnThemeListener {

    }
}
