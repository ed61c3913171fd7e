/*
 * Draws recording progress as a flat bar, a ring or a rounded bar, chosen by shapeType from XML
 * attributes, and marks the positions where segments were closed. Progress only moves forward
 * through setProgress, which can append the new value to segmentPoints; undoSegment steps back to
 * the previous point and addSegments appends running totals. Values given to setProgress(long) and
 * addSegments are divided by processLimit, so setProcessLimit decides which input fills the bar.
 * onDraw turns every stored value into a fraction of maxValue and, while the limit is enabled,
 * overlays the latest segment in red.
 */
package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.List;

public class SegProgressbar extends View {
    private boolean showSegment, showText;// 是否需要显示字, 进度分段

    /**
     * Reused by onDraw for the ring bounds (shape 1) and the rounded bar (shape 2), so no
     * rectangles are allocated while drawing.
     */
    RectF circleRect, barRect;

    /**
     * Progress values where segments end, in the order added; setProgress adds only values not
     * below the current progress, and undoSegment removes from the end.
     */
    private List<Long> segmentPoints;

    private Paint paint;

    /**
     * Fallback values for attributes not given in XML.
     */
    private final int defaultWidth = 450;
    private final int defaultHeight = 12;
    private final int defaultMaxValue = 1000;
    private final int defaultProgress = 0;
    private final int defaultProgressColor = Color.parseColor("#FF7044");

    private final int defaultBackColor = Color.parseColor("#00000000");
    private final int defaultCircleRadius = 50;
    private final int defaultSquareRadius = 20;
    private final int defaultTextSize = 30;

    private final int defaultSegment = 0;

    private final int limitColor = Color.parseColor("#FF2040");


    private int shapeType = 0;// 0:条形, 1:圆形, 2:方形

    private long progress = 0;// 当前进度

    private long maxValue = 1000;// 进度向量最大值

    private float width = 450, height = 12; //条形宽高

    private int progressColor = defaultProgressColor, progressBackColor = defaultBackColor;

    private int textLowColor = Color.BLACK;
    private int textMiddleColor = Color.BLUE;
    private int textHighColor = Color.RED;
    private int segmentColor = defaultProgressColor, doubleSegColor = Color.GRAY;//进度分段提示色，向量分段提示色

    private float squareRadius = defaultSquareRadius;

    private float textSize = defaultTextSize;

    /**
     * Used in onDraw as both the left and top edge of the ring's bounding square and as the base
     * for the ring's text position.
     */
    private float circleCenter = 70, circleRadius = defaultCircleRadius;

    /**
     * Running start angle for ring arcs; -90 starts at the top, and onDraw resets it on every
     * draw.
     */
    private float arcStartAngle = -90;

    /**
     * Zeroed at the start of each draw, so every shape starts at the view's top-left corner.
     */
    private float offsetX, offsetY;

    private boolean newProcess = true;// true：setProgress(progress, true)会在segmentPoints分割点图中加入一个点

    private boolean showLimit = false;

    /**
     * Divisor for incoming values; 1.0 passes them through unchanged until setProcessLimit is
     * called.
     */
    private float processLimit = 1.0f;

    /**
     * Optional; setProgress checks it for null before use.
     */
    private ProgressListener segListener;

    public SegProgressbar(Context context) {
        this(context, null);
    }

    public SegProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    /**
     * Reads the styled attributes, then creates the paint, rectangles and segment list. Radius and
     * offset attributes are read only for the shape that uses them, and text size only when text
     * is shown; otherwise the field defaults stay.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // The default bar width is the display width in pixels.
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        int height = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SegProgressbar, defStyleAttr, 0);

        this.width = array.getDimension(R.styleable.SegProgressbar_p_width, width);
        this.height = array.getDimension(R.styleable.SegProgressbar_p_height, defaultHeight);
        this.shapeType = array.getInteger(R.styleable.SegProgressbar_p_shapeType, 0);
        this.showText = array.getBoolean(R.styleable.SegProgressbar_p_showText, false);
        this.showSegment = array.getBoolean(R.styleable.SegProgressbar_p_showProgressSegment, false);

        if (shapeType == 1) {
            this.circleRadius = array.getDimension(R.styleable.SegProgressbar_p_circle_radius, defaultCircleRadius);
            // The default ring offset is the radius plus 20.
            this.circleCenter = array.getDimension(R.styleable.SegProgressbar_p_circle_X_Y, circleRadius + defaultSquareRadius);
        }

        if (shapeType == 2) {
            this.squareRadius = array.getDimension(R.styleable.SegProgressbar_p_square_radius, defaultSquareRadius);
        }

        if (showText) {
            this.textSize = array.getDimensionPixelSize(R.styleable.SegProgressbar_p_textSize, defaultTextSize);
        }

        this.maxValue = array.getInteger(R.styleable.SegProgressbar_p_maxValue, defaultMaxValue);
        this.progress = array.getInteger(R.styleable.SegProgressbar_p_progressValue, defaultProgress);
        this.progressColor = array.getColor(R.styleable.SegProgressbar_p_progressColor, defaultProgressColor);
        this.progressBackColor = array.getColor(R.styleable.SegProgressbar_p_progressBackColor, defaultBackColor);
        this.textLowColor = array.getColor(R.styleable.SegProgressbar_p_textLowColor, textLowColor);
        this.textMiddleColor = array.getColor(R.styleable.SegProgressbar_p_textMiddleColor, textMiddleColor);
        this.textHighColor = array.getColor(R.styleable.SegProgressbar_p_textHighColor, textHighColor);
        this.segmentColor = array.getColor(R.styleable.SegProgressbar_p_progressSegmentColor, defaultProgressColor);
        this.doubleSegColor = array.getColor(R.styleable.SegProgressbar_p_progressDoubleSegColor, Color.GRAY);

        array.recycle();

        paint = new Paint();
        circleRect = new RectF();
        barRect = new RectF();
        segmentPoints = new ArrayList<>();

        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#EFEFEF"));
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
    }

    public void enableLimit() {
        showLimit = true;
        invalidate();
    }

    public void disableLimit() {
        showLimit = false;
        invalidate();
    }

    /**
     * With maxValue 1000 and long division, the first check is true from progress 990 upwards (990
     * / 990 = 1, 989 / 990 = 0); the second needs progress 1010, which already passes the first.
     */
    public boolean isAtMax() {
        // 允许最大值上下10的误差
        return progress / (maxValue - 10) >= 1 || progress / (maxValue + 10) >= 1;
    }

    /**
     * If progress is past the last point, progress drops back to that point and the list is kept;
     * otherwise the last point is removed and progress moves to the one before it, or to 0. Points
     * [300, 600] with progress 750 go to 600; a second call removes 600 and sets 300.
     */
    public void undoSegment() {
        if (maxValue == 0) return;
        if (segmentPoints.size() > 0) {
            long lastProgress = segmentPoints.get(segmentPoints.size() - 1);
            if (progress <= lastProgress) {
                segmentPoints.remove(segmentPoints.size() - 1);
                if (segmentPoints.size() == 0) progress = 0;
                else progress = segmentPoints.get(segmentPoints.size() - 1);
            } else progress = lastProgress;
        } else progress = 0;
        invalidate();
    }

    // 进度条归正
    public void resetColor() {
        // Does not call invalidate, so the colour change shows on the next draw.
        if (maxValue == 0) return;
        progressColor = defaultProgressColor;
        newProcess = true;
    }

    public void onDetached() {

    }

    public void notifyOverflow(boolean segmented) {

    }

    /**
     * Passes the current progress back in, which passes the forward-only check; with segmented
     * true and newProcess set, it appends the current value again, and repeated calls add
     * duplicate points.
     */
    public void refreshProgress(boolean segmented) {
        if (maxValue == 0) return;
        setProgress(progress, segmented);
    }

    /**
     * Each value is divided by processLimit and added to progress, and each running total becomes
     * a point; no maxValue check is made. With processLimit 0.5, progress 0 and values [100, 50],
     * progress becomes 200 then 300, and both values are added.
     */
    public void addSegments(ArrayList<Integer> piper) {
        if ((piper != null) && (piper.size() != 0)) {
            for (int i = 0; i < piper.size(); i++) {
                // The compound assignment casts the float sum back to long, dropping any fraction.
                progress += piper.get(i) / processLimit;
                segmentPoints.add(progress);
                invalidate();
            }
        }
    }


    /**
     * All shape branches share one Paint and change its colour and stroke, so colour, stroke width
     * and text size are set again at the start of each draw.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(progressBackColor);
        paint.setStrokeWidth(10);
        paint.setTextSize(textSize);
        offsetX = 0f;
        offsetY = 0f;

        switch (shapeType) {
            case 0:
                // The background fills the whole bar; the progressColor rectangle then covers
                // progress / maxValue of the width.
                canvas.drawRect(0f, 0f, width, height, paint);
                paint.setColor(progressColor);

                canvas.drawRect(offsetX, offsetY,
                        (float) progress / maxValue * width,
                        height,
                        paint);

                // The red overlay covers only the latest segment: from the point before the last
                // (or 0) to progress if progress has not passed the last point, otherwise from the
                // last point. With width 450, maxValue 1000 and points [200, 500], progress 500
                // covers 90 to 225 and progress 700 covers 225 to 315.
                if (showLimit) {
                    paint.setStrokeWidth(10);
                    paint.setColor(limitColor);
                    float lastStop;
                    float limitStart = offsetX;

                    if (segmentPoints.size() > 0) {
                        long lastPoint = segmentPoints.get(segmentPoints.size() - 1);
                        if (progress <= lastPoint) {
                            if(segmentPoints.size()>1) {
                                lastStop = ((float) segmentPoints.get(segmentPoints.size() - 2) / maxValue) * width;
                                limitStart = lastStop;
                            }
                            canvas.drawRect(limitStart, offsetY,
                                    width * ((float) progress / maxValue),
                                    height, paint);
                        }else {
                            lastStop = ((float) segmentPoints.get(segmentPoints.size() - 1) / maxValue) * width;
                            canvas.drawRect(lastStop, offsetY,
                                    width * ((float) progress / maxValue),
                                    height, paint);
                        }
                    } else {
                        canvas.drawRect(limitStart, offsetY,
                                width * ((float) progress / maxValue),
                                height,
                                paint);
                    }
                }

                // A 4-pixel divider line is drawn at each stored point.
                paint.setStrokeWidth(4);
                paint.setColor(doubleSegColor);
                if (segmentPoints.size() > 0) {
                    for (int i = 0; i < segmentPoints.size(); i++) {
                        canvas.drawLine(width * ((float) segmentPoints.get(i) / maxValue), offsetY,
                                width * ((float) segmentPoints.get(i) / maxValue), height - offsetY + offsetY, paint);
                    }
                }

                // The current position is marked only when showSegment is set.
                if (showSegment) {
                    paint.setColor(segmentColor);
                    paint.setStrokeWidth(4);
                    canvas.drawLine(width * ((float) progress / maxValue), offsetY,
                            width * ((float) progress / maxValue), offsetY + (height - offsetY), paint);
                }

                if (!showText) return;
                // Thresholds use long division: for maxValue 1000 the cut-offs are 333 and 666
                // (1000 / 3 * 2), giving the low, middle and high colours.
                paint.setColor(progress < (maxValue / 3) ? textLowColor : (progress < (maxValue / 3 * 2) && progress >= (maxValue / 3)) ? textMiddleColor : textHighColor);
                String pStr = (int) (((float) progress / maxValue) * 100) + "%";
                // Label x is the progress end minus textSize, except at 0 where it starts at the
                // left edge; y lies textSize below the bar.
                canvas.drawText(pStr, ((float) progress / maxValue) * width - (progress == 0 ? 0 : textSize),
                        height + textSize,
                        paint);
                break;
            case 1:
                // The ring is stroked with the 10-pixel width set at the top of onDraw.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(progressColor);
                circleRect.set(circleCenter, circleCenter, circleRadius * 2 + circleCenter, circleRadius * 2 + circleCenter);

                if (segmentPoints.size() > 0) {
                    arcStartAngle = -90;
                    long lastPoint = 0;
                    boolean flag = true;
                    // Each arc sweeps its share of 360 degrees from the previous point, and the
                    // next arc starts where it ended. Colours alternate, progressColor first, then
                    // segmentColor, and so on. For maxValue 1000, points [250] and progress 400,
                    // the first arc goes from -90 sweeping 90 and the second from 0 sweeping 54.
                    for (long point : segmentPoints) {
                        canvas.drawArc(circleRect, arcStartAngle, ((float) (point - lastPoint) / maxValue) * 360, false, paint);
                        arcStartAngle += ((float) (point - lastPoint) / maxValue) * 360;
                        lastPoint = point;
                        paint.setColor(flag ? segmentColor : progressColor);
                        flag = !flag;
                    }
                    // The remaining arc, from the last point to progress, takes the next colour in
                    // the alternation.
                    canvas.drawArc(circleRect, arcStartAngle, ((float) (progress - lastPoint) / maxValue) * 360, false, paint);
                } else {
                    arcStartAngle = -90;
                    canvas.drawArc(circleRect, arcStartAngle, ((float) progress / maxValue) * 360, false, paint);
                }

                if (!showText) return;
                // reset restores the default paint before the text is drawn, which also returns
                // the style from STROKE to FILL.
                paint.reset();
                paint.setStrokeWidth(1);
                paint.setTextSize(textSize);
                paint.setColor(progress < (maxValue / 3) ? textLowColor : (progress < (maxValue / 3 * 2) && progress >= (maxValue / 3)) ? textMiddleColor : textHighColor);
                // Done appears only when progress equals maxValue exactly; values up to maxValue +
                // 10 show a percentage instead.
                if (progress == maxValue) {
                    canvas.drawText("Done", circleCenter + textSize / 2, circleCenter + textSize * 2, paint);
                } else {
                    pStr = (int) (((float) progress / maxValue) * 100) + "%";
                    canvas.drawText(pStr, circleCenter + textSize / 2,
                            circleCenter + textSize * 2,
                            paint);
                }

                break;
            case 2:
                // The rounded background and progress bar use progressBackColor and progressColor
                // with squareRadius corners.
                barRect.set(0, 0f, width, height);
                canvas.drawRoundRect(barRect, squareRadius, squareRadius, paint);
                paint.setColor(progressColor);
                barRect.set(offsetX, offsetY, ((float) progress / maxValue) * width, height);
                canvas.drawRoundRect(barRect, squareRadius, squareRadius, paint);

                paint.setColor(doubleSegColor);
                paint.setStrokeWidth(1);
                if (segmentPoints.size() > 0) {
                    for (int i = 0; i < segmentPoints.size(); i++) {
                        canvas.drawLine(width * ((float) segmentPoints.get(i) / maxValue), offsetY,
                                width * ((float) segmentPoints.get(i) / maxValue), height - offsetY + offsetY, paint);
                    }
                }

                // Unlike shape 0, the current-position marker is always drawn here, not only when
                // showSegment is set.
                paint.setColor(segmentColor);
                paint.setStrokeWidth(4);
                canvas.drawLine(width * ((float) progress / maxValue), offsetY,
                        width * ((float) progress / maxValue), offsetY + (height - offsetY), paint);
                if (!showText) {
                    return;
                }
                paint.setColor(progress < (maxValue / 3) ? textLowColor : (progress < (maxValue / 3 * 2) && progress >= (maxValue / 3)) ? textMiddleColor : textHighColor);
                pStr = (int) (((float) progress / maxValue) * 100) + "%";
                canvas.drawText(pStr, ((float) progress / maxValue) * width - (progress == 0 ? 0 : textSize),
                        height + textSize,
                        paint);
                break;
        }
    }

    public void setNewProcess(boolean flag) {
        this.newProcess = flag;
    }

    // processLimit = segment / maxValue
    public void setProcessLimit(long segment) {
        // With maxValue 1000 and segment 500, processLimit is 0.5 and setProgress(200) stores 400,
        // so an input of 500 fills the bar; the maxValue in effect at call time is used.
        this.processLimit = (float) segment / (float) maxValue;
    }

    /**
     * Scales by processLimit and never records a segment point.
     */
    public void setProgress(long progress) {
        setProgress((long) (progress / processLimit), false);
    }

    public void setProgress(long progress, boolean segmented) {
        // Values below the current progress, and any value while maxValue is 0, are ignored
        // without notice.
        if ((maxValue != 0) && (progress >= this.progress)) {
            // 允许超出最大值10以内
            if (progress <= maxValue + 10) {
                this.progress = progress;
                // A point is added only when the caller asks for it and newProcess is also set.
                if (newProcess && segmented) {
                    segmentPoints.add(progress);
                }
                invalidate();
            } else {
                // Above maxValue + 10, progress stays unchanged and the listener, if any, is told
                // of the overflow.
                if (segListener != null) segListener.onOverflow();
                notifyOverflow(false);
            }
        }
    }

    public void setSegListener(ProgressListener listener) {
        this.segListener = listener;
    }

    /**
     * Callback for values that setProgress rejects as over the maximum.
     */
    public interface ProgressListener {
        void onOverflow();
    }
}
