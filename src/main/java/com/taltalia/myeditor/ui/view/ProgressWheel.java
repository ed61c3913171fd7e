/*
 * Draws a circular progress indicator made of a filled inner circle, a rim ring with an outer
 * contour ring, a bar arc and centred text lines. The constructor reads XML attributes into the
 * fields. onSizeChanged then derives every bounding rectangle from the view size and applies the
 * colours and widths to the paints, so nothing visible is drawn until the view has been sized.
 * onDraw renders the bar in one of two ways: as a fixed arc from the top sized by progress, or,
 * when the indeterminate flag is set, as a barLength arc that advanceSpin moves forward and
 * redraws every delayMillis.
 */
package com.taltalia.myeditor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;

public class ProgressWheel extends View {
    private int layoutHeight = 0;
    private int layoutWidth = 0;

    private int radius = 100;
    private int circleRadius = 80;

    private int barLength = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;
    private float contourSize = 0f;

    /**
     * The overridden padding getters below return these fields, so they replace the View's own
     * padding wherever this class reads padding. setupBounds overwrites them on each size change.
     */
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    private int barColor = 0xAA000000;
    private int contourColor = 0xAA000000;
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;

    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint contourPaint = new Paint();

    private RectF circleBounds = new RectF();
    private RectF rimBounds = new RectF();
    private RectF contourBounds = new RectF();
    private RectF innerBounds = new RectF();
    private RectF barBounds = new RectF();

    private float spinSpeed = 2f;
    private int delayMillis = 10;

    /**
     * Bar angle in degrees, not the 0 to 100 value passed to setProgress.
     */
    private float progress = 0.0f;
    /**
     * When true, onDraw draws a moving arc and keeps scheduling frames; setProgress clears it.
     */
    boolean indeterminate = false;

    private String text = "";
    private String[] textLines = {};

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseAttributes(context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel));

    }

    /**
     * Maps a percentage to degrees as progress * 3.6 in integer math: 50 gives 900 / 5 = 180, 1
     * gives 18 / 5 = 3, and 100 gives 360.
     */
    public static int progressToDegrees(int progress) {
        return progress * 18 / 5;
    }

    /**
     * The bar, rim and contour are stroked, so their widths straddle the arc path, which is why
     * setupBounds insets by half-widths. The rim's shader is not touched here, so one set through
     * setRimShader stays.
     */
    private void setupPaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);

        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);

        contourPaint.setColor(contourColor);
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
    }

    private void setupBounds() {
        // Centres a square whose side is the shorter dimension by splitting the excess on the
        // longer axis between its two paddings. Example: 300 x 200 gives xOffset 100, so 50 goes
        // to left and right and 0 to top and bottom.
        int minValue = Math.min(layoutWidth, layoutHeight);

        int xOffset = layoutWidth - minValue;
        int yOffset = layoutHeight - minValue;

        // getPaddingTop and the others are overridden to return these same fields, so the offset
        // is added to the field's current value rather than to the View padding.
        paddingTop = this.getPaddingTop() + (yOffset / 2);
        paddingBottom = this.getPaddingBottom() + (yOffset / 2);

        paddingLeft = this.getPaddingLeft() + (xOffset / 2);
        paddingRight = this.getPaddingRight() + (xOffset / 2);

        int width = getWidth();
        int height = getHeight();

        circleBounds = new RectF(paddingLeft + barWidth * 1.5f,
                paddingTop + barWidth * 1.5f, width - paddingRight - barWidth * 1.5f,
                height - paddingBottom - barWidth * 1.5f);

        // The rim path is inset one bar width so a bar stroke centred on it stays inside the view;
        // the fill circle sits a further half bar width inside.
        rimBounds = new RectF(paddingLeft + barWidth, paddingTop + barWidth, width
                - paddingRight - barWidth, height - paddingBottom - barWidth);

        // innerBounds and contourBounds sit half the rim stroke plus half the contour stroke
        // inside and outside the rim path, so the contour ring hugs the rim's edge.
        innerBounds = new RectF(rimBounds.left + rimWidth / 2.0f + contourSize
                / 2.0f, rimBounds.top + rimWidth / 2.0f + contourSize / 2.0f,
                rimBounds.right - rimWidth / 2.0f - contourSize / 2.0f,
                rimBounds.bottom - rimWidth / 2.0f - contourSize / 2.0f);

        contourBounds = new RectF(rimBounds.left - rimWidth / 2.0f - contourSize
                / 2.0f, rimBounds.top - rimWidth / 2.0f - contourSize / 2.0f,
                rimBounds.right + rimWidth / 2.0f + contourSize / 2.0f,
                rimBounds.bottom + rimWidth / 2.0f + contourSize / 2.0f);

        barBounds = new RectF(rimBounds.left + barWidth / 2.0f, rimBounds.top + barWidth / 2.0f, rimBounds.right - barWidth /
                2.0f, rimBounds.bottom - barWidth / 2.0f);


        // Example: width 200, right padding 5 and bar width 20 give radius (200 - 5 - 20) / 2 = 87
        // and circleRadius 87 - 20 + 1 = 68.
        radius = (width - paddingRight - barWidth) / 2;
        circleRadius = radius - barWidth + 1;
    }

    private void advanceSpin() {
        // Wraps only after exceeding 360, so with speed 2 the angle runs 358, 360, then 0.
        progress += spinSpeed;
        if (progress > 360.0f) {
            progress = 0.0f;
        }
        // onDraw calls this on every indeterminate frame, so this delayed invalidate keeps the
        // spin going.
        postInvalidateDelayed(delayMillis);
    }

    private void parseAttributes(TypedArray array) {
        barWidth = (int) array.getDimension(R.styleable.ProgressWheel_pwBarWidth, barWidth);

        rimWidth = (int) array.getDimension(R.styleable.ProgressWheel_pwRimWidth, rimWidth);

        spinSpeed = (int) array.getDimension(R.styleable.ProgressWheel_pwSpinSpeed, spinSpeed);

        barLength = (int) array.getDimension(R.styleable.ProgressWheel_pwBarLength, barLength);


        // Going through setProgress means the attribute is read as a percentage, stored in
        // degrees, and indeterminate is reset to false.
        setProgress(array.getInt(R.styleable.ProgressWheel_pwProgress, 0));

        delayMillis = array.getInteger(R.styleable.ProgressWheel_pwDelayMillis, delayMillis);
        if (delayMillis < 0) {
            delayMillis = 10;
        }

        if (array.hasValue(R.styleable.ProgressWheel_pwText)) {
            setText(array.getString(R.styleable.ProgressWheel_pwText));
        }

        barColor = array.getColor(R.styleable.ProgressWheel_pwBarColor, barColor);

        textColor = array.getColor(R.styleable.ProgressWheel_pwTextColor, textColor);

        rimColor = array.getColor(R.styleable.ProgressWheel_pwRimColor, rimColor);

        circleColor = array.getColor(R.styleable.ProgressWheel_pwCircleColor, circleColor);

        contourColor = array.getColor(R.styleable.ProgressWheel_pwContourColor, contourColor);

        textSize = (int) array.getDimension(R.styleable.ProgressWheel_pwTextSize, textSize);
        contourSize = array.getDimension(R.styleable.ProgressWheel_pwContourSize, contourSize);

        // Must stay last, because the TypedArray cannot be read after it is recycled.
        array.recycle();
    }


    public int getBarColor() {
        return barColor;
    }

    public int getBarLength() {
        return barLength;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public int getContourColor() {
        return contourColor;
    }

    public float getContourSize() {
        return contourSize;
    }

    public int getDelayMillis() {
        return delayMillis;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Returns the bar angle in whole degrees: after setProgress(50) this is 180, not 50.
     */
    public int getProgress() {
        return (int) progress;
    }

    public int getRimColor() {
        return rimColor;
    }

    public Shader getRimShader() {
        return rimPaint.getShader();
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public float getSpinSpeed() {
        return spinSpeed;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painting order sets the stacking: the fill circle first, the rim and contour over it,
        // the bar over the rim, and the text on top.
        super.onDraw(canvas);

        // Draw the inner circle
        canvas.drawArc(circleBounds, 360, 360, false, circlePaint);

        // Draw the rim
        canvas.drawArc(rimBounds, 360, 360, false, rimPaint);
        canvas.drawArc(contourBounds, 360, 360, false, contourPaint);

        // Draw the bar
        if (indeterminate) {
            // Canvas angle 0 points right, so subtracting 90 makes angle 0 start at twelve
            // o'clock. The arc spans barLength degrees and moves as advanceSpin raises progress.
            canvas.drawArc(rimBounds, progress - 90, barLength, false, barPaint);
        } else {
            canvas.drawArc(barBounds, -90, progress, false, barPaint);
        }

        // Draw the text (attempts to center it horizontally and vertically)
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Adding half the text height minus the descent to the centre y puts the text's vertical
        // midpoint on the view's centre line.
        float verticalTextOffset = (textHeight / 2) - textPaint.descent();

        for (String line : textLines) {
            float horizontalTextOffset = textPaint.measureText(line) / 2;
            canvas.drawText(line, this.getWidth() / 2 - horizontalTextOffset,
                    this.getHeight() / 2 + verticalTextOffset, textPaint);
        }

        if (indeterminate) {
            advanceSpin();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        int widthSize = viewWidth - getPaddingLeft() - getPaddingRight();
        int heightSize = viewHeight - getPaddingTop() - getPaddingBottom();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int size;

        // When both dimensions are constrained, the smaller content side wins; if either is
        // UNSPECIFIED, the larger is used. Example: 300 x 200 EXACTLY with padding 5 on each side
        // gives 290 and 190, so size is 190 and the result is 200 x 200.
        if ((heightMode != MeasureSpec.UNSPECIFIED) && (widthMode != MeasureSpec.UNSPECIFIED)) {
            size = widthSize < heightSize ? widthSize : heightSize;
        } else {
            size = widthSize > heightSize ? widthSize : heightSize;
        }

        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Until this runs, every RectF is empty and the wheel draws nothing visible.
        layoutWidth = w;
        layoutHeight = h;

        setupBounds();
        setupPaints();
        invalidate();
    }


    /**
     * Paint setters like this apply at once but request no redraw, so the change shows on the next
     * invalidate.
     */
    public void setBarColor(int barColor) {
        this.barColor = barColor;

        if (barPaint != null) {
            barPaint.setColor(barColor);
        }
    }


    public void setBarLength(int barLength) {
        this.barLength = barLength;
    }

    /**
     * Only the stroke width changes here; rectangles inset by barWidth are recomputed only on the
     * next size change.
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;

        if (barPaint != null) {
            barPaint.setStrokeWidth(this.barWidth);
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;

        if (circlePaint != null) {
            circlePaint.setColor(circleColor);
        }
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setContourColor(int contourColor) {
        this.contourColor = contourColor;

        if (contourPaint != null) {
            contourPaint.setColor(contourColor);
        }
    }

    public void setContourSize(float contourSize) {
        this.contourSize = contourSize;

        if (contourPaint != null) {
            contourPaint.setStrokeWidth(this.contourSize);
        }
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }


    /**
     * Switches to determinate mode, which also stops the spin because onDraw no longer calls
     * advanceSpin. postInvalidate allows calling from a non-UI thread.
     */
    public void setProgress(int progress) {
        this.indeterminate = false;

        this.progress = progressToDegrees(progress);
        this.postInvalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;

        if (rimPaint != null) {
            rimPaint.setColor(rimColor);
        }
    }

    public void setRimShader(Shader shader) {
        this.rimPaint.setShader(shader);
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;

        if (rimPaint != null) {
            rimPaint.setStrokeWidth(this.rimWidth);
        }
    }

    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    /**
     * The text is split on newlines and onDraw draws textLines, so the argument must not be null.
     * No redraw is requested.
     */
    public void setText(String text) {
        this.text = text;
        this.textLines = text.split("\n");
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        if (textPaint != null) {
            textPaint.setColor(textColor);
        }
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        if (textPaint != null) {
            textPaint.setTextSize(textSize);
        }
    }
}
