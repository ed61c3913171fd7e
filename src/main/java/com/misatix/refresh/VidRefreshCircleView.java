/*
 * Filled circular FrameLayout used behind the refresh animation. On Lollipop and later it uses a
 * plain oval with elevation. On older versions it draws its own radial-gradient shadow, pads its
 * content by the shadow radius and enlarges its measured size to fit the shadow.
 */
package com.misatix.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class VidRefreshCircleView extends FrameLayout {
    /**
     * Shadow width in pixels, 5 dp, read by onMeasure and by the inner shape while drawing.
     */
    int shadowRadius;
    public VidRefreshCircleView(Context context, int bgColor) {
        super(context);
        final float density = getResources().getDisplayMetrics().density;
        final int fillColor =  bgColor;
        // Sizes scale with density. At density 2 the shadow radius is 10 px, the y offset is 3 px
        // (3.5 truncated) and the elevation is 40 px.
        int shadowYOffset = (int) (density * 1.75f);
        int shadowXOffset = (int) (density * 0);
        shadowRadius = (int) (density * 5);
        ShapeDrawable circle;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            circle = new ShapeDrawable(new OvalShape());
            setElevation(density * 20);
        }
        else {
            circle = new ShapeDrawable(new ShadowOvalShape(shadowRadius));
            // A software layer is needed because a paint shadow layer on shapes is not drawn under
            // hardware acceleration on these versions.
            setLayerType(View.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, 0x1E000000);
            final int padding = shadowRadius;
            // set padding so the inner image sits correctly within the shadow.
            setPadding(padding, padding, padding, padding);
        }
        circle.getPaint().setColor(fillColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(circle);
        } else {
            setBackgroundDrawable(circle);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Room is added on both sides: a 44 px measured circle becomes 64 px with a 10 px
            // shadow radius.
            super.setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
        }
    }
    /**
     * Circle shape for the circle view
     * for pre-lollipop devices
     */
    private class ShadowOvalShape extends OvalShape {
        private RadialGradient radialGradient;
        private Paint mShadowPaint = new Paint();

        ShadowOvalShape(int shadowRadius) {
            // Writes the same value the outer constructor already set.
            VidRefreshCircleView.this.shadowRadius = shadowRadius;
            // The shape may have no size yet here. onResize rebuilds the gradient once the
            // drawable gets real bounds.
            updateGradient((int) super.rect().width());
        }

        private void updateGradient(int size) {
            radialGradient = new RadialGradient(size / 2, size / 2, shadowRadius,
                    new int[] { 0x3D000000, Color.TRANSPARENT }, null,
                    Shader.TileMode.CLAMP);
            mShadowPaint.setShader(radialGradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = VidRefreshCircleView.this.getWidth();
            final int viewHeight = VidRefreshCircleView.this.getHeight();
            // The radius comes from the view width alone, while the center uses both width and
            // height. For example, width 108 with shadow 10 gives a 54 px shadow disc under a 44
            // px fill disc.
            float circlePadding = viewWidth/2;
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, circlePadding,
                    mShadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, circlePadding
                    - shadowRadius, paint);
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            updateGradient((int) width);
        }
    }
}
