/*
 * Draws a two-circle spring indicator that stretches and snaps back as a page scrolls.
 * measureHeight fixes the circles' shared vertical center and their radii bounds, and measureWidth
 * records the bar size. onPageScrolled moves and resizes the circles from the scroll offset.
 * onDraw rebuilds a neck path joining the circles and paints it with both circles in one color.
 * Radii stay zero until measureHeight has run.
 */
package com.taltalia.myeditor.editorx.widget.viewpager.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class SpringBar extends View implements SlideIndicator {
    private int barSize;
    private Circle startCircle;
    private Circle endCircle;
    private Path path;
    private Paint paint;
    private float maxRadius;
    private float minRadius;
    private float maxRadiusRatio;
    private float minRadiusRatio;
    private float radiusRange;
    /**
     * curveFactor sets how sharp the arctangent easing of the centers is. The end circle starts
     * easing past leftThreshold, and the start circle finishes by rightThreshold.
     */
    private float curveFactor = 0.5f;
    private float leftThreshold = 0.4f;
    private float rightThreshold = 0.6f;
    private float scrollOffset;

    /** A spring-shaped slide indicator in {@code springColor}. */
    public SpringBar(Context context, int springColor) {
        this(context, springColor, 0.9f, 0.35f);
    }

    public SpringBar(Context context, int springColor, float maxRadiusRatio, float minRadiusRatio) {
        super(context);
        this.maxRadiusRatio = maxRadiusRatio;
        this.minRadiusRatio = minRadiusRatio;
        startCircle = new Circle();
        endCircle = new Circle();
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(springColor);
    }

    private class Circle {
        private float radius;
        private float x;
        private float y;

        public float getRadius() {
            return radius;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    private void updatePath() {

        // Both circles share one y, so the angle between the centers is 0 or pi. That makes lx and
        // rx zero, and makes ly and ry the radii with a sign.
        float lx = (float) (startCircle.getRadius()
                * Math.sin(Math.atan2(endCircle.getY() - startCircle
                .getY(), endCircle.getX() - startCircle.getX())));
        float ly = (float) (startCircle.getRadius()
                * Math.cos(Math.atan2(endCircle.getY() - startCircle
                .getY(), endCircle.getX() - startCircle.getX())));
        float rx = (float) (endCircle.getRadius()
                * Math.sin(Math.atan2(endCircle.getY() - startCircle
                .getY(), endCircle.getX() - startCircle.getX())));
        float ry = (float) (endCircle.getRadius()
                * Math.cos(Math.atan2(endCircle.getY() - startCircle
                .getY(), endCircle.getX() - startCircle.getX())));

        //四个点
        float sx1 = startCircle.getX() - lx;
        float sy1 = startCircle.getY() + ly;
        float sx2 = startCircle.getX();
        float sy2 = startCircle.getY();
        float ex1 = endCircle.getX();
        float ey1 = endCircle.getY();
        float ex2 = endCircle.getX();
        float ey2 = endCircle.getY();

        float x1 = (endCircle.getX() + startCircle.getX()) / 2;
        float y1 = (endCircle.getY() + startCircle.getY()) / 2;
        path.reset();
        // Example: start center (60,20) with radius 7 and end center (100,20) with radius 12. The
        // path curves from (60,27) through the midpoint (80,20) to (100,32), drops to (100,8),
        // then curves back through the midpoint to (60,13), a neck pinched in the middle.
        path.moveTo(sx1, sy1);

        path.quadTo(x1, y1, ex1 - rx, ey1 + ry);
        path.lineTo(ex2 + rx, ey2 - ry);
        path.quadTo(x1, y1, sx2 + lx, sy2 - ly);
        path.lineTo(sx1, sy1);

    }


    @Override
    public int measureHeight(int parentHeight) {
        // Example: parentHeight 40 with the default ratios gives center y 20, maxRadius 18,
        // minRadius 7 and radiusRange 11.
        int radius = parentHeight / 2;
        startCircle.setY(radius);
        endCircle.setY(radius);
        maxRadius = maxRadiusRatio * radius;
        minRadius = minRadiusRatio * radius;
        radiusRange = maxRadius - minRadius;
        return parentHeight;
    }

    @Override
    public int measureWidth(int parentWidth) {
        barSize = parentWidth;
        if (scrollOffset < 0.02f || scrollOffset > 0.98f) {
            onPageScrolled(0, 0, 0);
        }
        return barSize * 2;
    }

    @Override
    public View getSlideView() {
        return this;
    }

    @Override
    public Gravity getGravity() {
        return Gravity.CENTENT_BACKGROUND;
    }

    private float getBarSize(int position) {
        return barSize;
    }

    /**
     * Reduces to barSize * (1 + positionOffset) when barSize is a multiple of 4, for example 100
     * at offset 0 and 150 at 0.5. Otherwise the integer barSize / 4 shifts the result slightly.
     */
    private float getPositionX(float positionOffset) {
        return (barSize * 2 - barSize / 4)
                - barSize * (1 - positionOffset) + barSize / 4.0f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollOffset = positionOffset;
        // Near either end of a scroll, both circles sit together at getPositionX(0) with full
        // radius, so the spring looks like one dot at rest.
        if (positionOffset < 0.02f || positionOffset > 0.98f) {
            endCircle.setX(getPositionX(0));
            startCircle.setX(getPositionX(0));
            endCircle.setRadius(maxRadius);
            startCircle.setRadius(maxRadius);
        } else {
            //圆半径更新
            if (positionOffset < 0.5f) {
                // The end circle stays at minRadius until offset 0.5, then grows linearly to
                // maxRadius at 1. The start circle shrinks from maxRadius at 0 to minRadius at
                // 0.5. With minRadius 7 and range 11, offset 0.75 gives an end radius of 12.5 and
                // a start radius of 7.
                endCircle.setRadius(minRadius);
            } else {
                endCircle.setRadius((positionOffset - 0.5f) / 0.5f
                        * radiusRange + minRadius);
            }

            if (positionOffset < 0.5f) {
                startCircle.setRadius((1 - positionOffset / 0.5f)
                        * (radiusRange) + minRadius);
            } else {
                startCircle.setRadius(minRadius);
            }

            //圆心更新
            float endProgress = 0;
            // Maps offsets from leftThreshold to 1 onto progress from 0 to 1. At leftThreshold the
            // two atan terms cancel, and at 1 the argument equals curveFactor, which gives exactly
            // 1.
            if (positionOffset > leftThreshold) {
                endProgress = (float) ((Math.atan(curveFactor
                        * (positionOffset - leftThreshold)
                        / (1 - leftThreshold)
                        * 2
                        - curveFactor) + Math.atan(curveFactor)) / (2 * Math
                        .atan(curveFactor)));
            }
            endCircle.setX(getPositionX((positionOffset))
                    - getBarSize(position) * endProgress);

            // The same easing rises from 0 at offset 0 to 1 at rightThreshold and holds at 1
            // beyond it. With barSize 100 at offset 0.5, endProgress is about 0.153 and
            // startProgress about 0.847, which puts the centers near 134.7 and 65.3.
            float startProgress = 1;
            if (positionOffset < rightThreshold) {
                startProgress = (float) ((Math.atan(curveFactor
                        * positionOffset
                        / rightThreshold * 2
                        - curveFactor)+ Math.atan(curveFactor)) / (2 * Math
                        .atan(curveFactor)));
            }
            startCircle.setX(getPositionX((positionOffset))
                    - getBarSize(position) * startProgress);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current circles on every draw, so scroll updates only need
        // to move the circles.
        updatePath();
        canvas.drawColor(0);
        canvas.drawPath(path, paint);
        canvas.drawCircle(endCircle.getX(), endCircle.getY(), endCircle.getRadius(), paint);
        canvas.drawCircle(startCircle.getX(), startCircle.getY(), startCircle.getRadius(), paint);
        super.onDraw(canvas);
    }

}
