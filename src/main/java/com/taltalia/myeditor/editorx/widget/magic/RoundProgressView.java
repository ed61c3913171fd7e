/*
 * Draws a pie-style progress mask: a rounded rectangle filled with a translucent color, with a
 * circular sector cut out. The sector grows clockwise from startAngle as progress rises from 0 to
 * 100. onSizeChanged derives center, radius, start point and rectangles from size and padding, and
 * must run before onDraw uses them. onDraw rebuilds the sector for the current progress on every
 * frame. Attributes are read only by the constructors that take an AttributeSet.
 */
package com.taltalia.myeditor.editorx.widget.magic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;

public class RoundProgressView extends View {

    private RectF contentRect;
    private RectF circleRect;
    private PointF center;
    private PointF startPoint;
    // 最大值设置为100
    private int mProgress;
    // 起始角度，基于x轴的正半轴起始角度，顺时针度量
    private int startAngle;
    private float radius;
    private Path sectorPath = new Path();

    private int cornerRadius;

    // view 的遮罩方式
    private Path clipPath = new Path();

    private int mBackgroundColor;
    private Paint mPaint = new Paint();

    public RoundProgressView(Context context) {
        super(context);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Outline of the uncovered sector: a triangle from the center to the start point and to the
     * point at angle, plus the arc on circleRect sweeping angle - startAngle degrees. Angles
     * follow the canvas, where y grows downward, so 270 points straight up and increasing angles
     * run clockwise.
     */
    private Path buildSectorPath(float angle) {
        sectorPath.reset();
        sectorPath.moveTo(center.x, center.y);
        sectorPath.lineTo(startPoint.x, startPoint.y);

        sectorPath.lineTo(
                (float) (center.x + radius * Math.cos(angle * Math.PI / 180)),
                (float) (center.y + radius * Math.sin(angle * Math.PI / 180))
        );
        sectorPath.close();
        sectorPath.addArc(circleRect, startAngle, angle - startAngle);
        return sectorPath;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);
            mProgress = typedArray.getInt(R.styleable.RoundProgressView_circleProgress, 0);
            cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressView_circleCorner, 0);
            radius = typedArray.getDimensionPixelOffset(R.styleable.RoundProgressView_circleRadius, 0);
            startAngle = typedArray.getInt(R.styleable.RoundProgressView_startAngle, 270);
            // Default is a gray with alpha 90 out of 255, so content beneath shows through.
            mBackgroundColor = typedArray.getColor(R.styleable.RoundProgressView_backgroundColor, Color.argb(90, 90, 90, 90));
            typedArray.recycle();
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBackgroundColor);
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        canvas.clipPath(clipPath);
        // Clips to the rounded content, then removes the sector so the fill skips it. Progress 25
        // with startAngle 270 gives an end angle of 270 + 90 = 360, leaving the quarter from top
        // to right uncovered.
        canvas.clipPath(buildSectorPath(startAngle + 360 * mProgress / 100f), Region.Op.DIFFERENCE);
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, mPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float halfWidth = (w - getPaddingStart() - getPaddingEnd()) / 2f;
        float halfHeight = (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // Without a radius attribute, half the content diagonal is used so the sector reaches
        // every corner: a 100 by 60 content area gives sqrt(50*50 + 30*30), about 58.3.
        if (radius == 0) {
            radius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        }
        center = new PointF(getPaddingStart() + halfWidth, getPaddingTop() + halfHeight);

        // Point on the circle where the sector starts; it is recomputed only here, because
        // startAngle is read once from attributes.
        startPoint = new PointF(
                (float) (center.x + radius * Math.cos(startAngle * Math.PI / 180)),
                (float) (center.y + radius * Math.sin(startAngle * Math.PI / 180))
        );

        contentRect = new RectF(getPaddingStart(), getPaddingTop(), w - getPaddingEnd(), h - getPaddingBottom());

        circleRect = new RectF(center.x - radius, center.y - radius,
                center.x + radius, center.y + radius);

        clipPath.reset();
        clipPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    /**
     * Stored as given and redrawn; onDraw maps each unit to 3.6 degrees.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }
}
