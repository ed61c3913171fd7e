/*
 * Draws a fixed-size record button: a white ring around an orange shape that is either a full
 * circle or a small rounded square. onDraw reads animMode on every frame. In mode 0 it draws the
 * resting shape chosen by begin; modes 1 and 2 shrink or grow the shape a few pixels per frame and
 * schedule the next frame themselves. currentRadius and currentCornerRadius carry the shape from
 * one frame to the next, and mode 0 resets them to the resting shape so an animation starts from
 * what is on screen.
 */
package com.taltalia.myeditor.editor.effects.dub.recordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;

public class RecordView extends View {
    private int strokeWidth;
    private int smallRadius;
    private int centerX;
    private int centerY;

    private int size;
    private int height;

    private int outerRadius; //外圈
    private int innerRadius; //内圈
    private int minRadius; //最小


    private RectF staticRect; //静态长方形
    private RectF animRect;//动画长方形

    /**
     * Picks the resting shape in mode 0: true gives the inner circle, false the small rounded
     * square.
     */
    private boolean begin = true;
    private int currentRadius;
    private int currentCornerRadius;

    /**
     * 0 draws the resting shape once, 1 steps the shape from the circle toward the square, and any
     * other value steps it back toward the circle.
     */
    private int animMode = 0;

    private Paint paint;

    public RecordView(Context context) {
        super(context);
        initView();
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void drawOuterRing(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
    }

    private void drawInnerCircle(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_ff5e13));
        canvas.drawCircle(centerX, centerY, innerRadius, paint);
    }

    private void drawStaticRect(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_ff5e13));
        canvas.drawRoundRect(staticRect, smallRadius, smallRadius, paint);//圆角矩形
    }

    private void drawAnimRect(Canvas canvas) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_ff5e13));
        canvas.drawRoundRect(animRect, currentCornerRadius, currentCornerRadius, paint);//圆角矩形
    }

    private void initView() {
        paint = new Paint();
        strokeWidth = DimenUtils.dpToPixelForApp(4);
        smallRadius = DimenUtils.dpToPixelForApp(2);

        size = DimenUtils.dpToPixelForApp(50);//自身大小
        height = DimenUtils.dpToPixelForApp(50);

        centerX = size / 2;
        centerY = height / 2;

        // The stroke is centred on the radius, so subtracting its width keeps the ring inside the
        // view's size; e.g. if 50dp came to 150px and 4dp to 12px, outerRadius is 69, innerRadius
        // 60 and minRadius 30.
        outerRadius = (size - strokeWidth) / 2;
        innerRadius = size * 2 / 5;
        minRadius = size / 5;

        int len = minRadius;

        // A square of side 2 * minRadius centred in the view, drawn with the small corner radius.
        staticRect = new RectF(centerX - len, centerY - len, centerX + len,
                centerY + len);

        // Starts from the circle so the first shrink animation begins at full size.
        currentRadius = innerRadius;
        currentCornerRadius = innerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        boolean needShowAnim = true;

        if (animMode == 0) {
            boolean isStaticMode = begin;

            drawOuterRing(canvas);//外圈

            if (isStaticMode) {
                drawInnerCircle(canvas); //内圈
                // Keeps the animation state equal to what is drawn, so a later mode change
                // animates from this shape.
                currentRadius = innerRadius;
                currentCornerRadius = innerRadius;
            } else {
                drawStaticRect(canvas);//最小
                currentRadius = minRadius;
                currentCornerRadius = smallRadius;
            }

            animRect = new RectF(centerX - currentRadius,
                    centerY - currentRadius, centerX + currentRadius,
                    centerY + currentRadius);

            needShowAnim = false; //不需要显示动画
        }else if (animMode == 1){ //圆变方圆，停的时候
            // Each frame removes 2px of radius and 4px of corner radius; in the 60 to 30 example
            // this takes 15 frames, about 300 ms at the 20 ms delay below.
            if (currentRadius > minRadius) {
                currentRadius = currentRadius - 2;
                currentCornerRadius = currentCornerRadius - 4;

                // Mode returns to 0 only when a step goes below minRadius, and the shape it then
                // rests on comes from begin, not from the direction of this animation.
                if (currentRadius < minRadius) {
                    currentRadius = minRadius;
                    currentCornerRadius = smallRadius;
                    animMode = 0;
                }

                if (currentCornerRadius < smallRadius) {
                    currentCornerRadius = smallRadius;
                }
            }

            animRect = new RectF(centerX - currentRadius,
                    centerY - currentRadius, centerX + currentRadius,
                    centerY + currentRadius);

        } else { //从方圆变圆，录像
            if (currentRadius < innerRadius) {
                currentRadius = currentRadius + 2;
                currentCornerRadius = currentCornerRadius + 4;

                if (currentRadius > innerRadius) {
                    currentRadius = innerRadius;
                    currentCornerRadius = innerRadius;
                    animMode = 0;
                }

                // Limiting the corner to the half-side keeps the rect no rounder than a circle,
                // and at innerRadius it is exactly one.
                if (currentCornerRadius > currentRadius) {
                    currentCornerRadius = currentRadius;
                }

                // animRect is rebuilt only while growing; once the radius has reached innerRadius,
                // the last rect is drawn again.
                animRect = new RectF(centerX - currentRadius,
                        centerY - currentRadius, centerX + currentRadius,
                        centerY + currentRadius);
            }
        }

        if (needShowAnim) {
            drawOuterRing(canvas);

            // animRect is first built by a draw, so this covers a first frame in mode 2 that
            // starts already at innerRadius.
            if (animRect != null) {
                drawAnimRect(canvas);
            }

            // Schedules the next frame; the loop stops on the first draw that finds animMode at 0.
            postInvalidateDelayed(20);
        }
    }


    /**
     * Only stores the flag, which shows on the next draw.
     */
    public void setBegin(boolean begin) {
        this.begin = begin;
    }


    public void setAnimMode(int animMode) { //0 1 2
        // Setting the current mode again is ignored and causes no redraw; a new mode starts the
        // frame loop through invalidate.
        if (this.animMode == animMode) {
            return;
        }
        this.animMode = animMode;
        invalidate();
    }

}
