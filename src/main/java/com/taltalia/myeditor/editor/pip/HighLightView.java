/*
 * Draws outlined rectangles over a layout's children as highlights. Callers fill the item list
 * either from effect states through setDataList, giving rotated boxes a thin white dashed outline,
 * or from one plain rectangle through setHighlightRect, giving a thick red or green outline. Each
 * call clears the earlier items and re-styles the single shared paint. dispatchDraw paints each
 * item rotated about its own center before the children, so children appear above the outlines.
 */
package com.taltalia.myeditor.editor.pip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;

import java.util.ArrayList;
import java.util.List;

public class HighLightView extends RelativeLayout {
    /**
     * One paint serves every item, so all outlines in a list share one style; it is created by the
     * first init call and reset by later ones.
     */
    private Paint paint;
    /**
     * Reused for each item and rebuilt by applyTransform just before that item is drawn.
     */
    private Matrix matrix = new Matrix();
    private List<HighLightItem> items = new ArrayList<>();
    private Path path = new Path();

    public HighLightView(Context context) {
        this(context, null);
    }

    public HighLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class HighLightItem {
        public Point center = new Point();
        public RectF bounds = new RectF();
        public float rotation = 0;
    }

    /**
     * Moves the center to the origin, rotates, then moves back, so the box turns about its own
     * center: with center (100,50) and 90 degrees, point (110,50) goes to (10,0), then (0,10),
     * then (100,60). A null item leaves the previous matrix in place.
     */
    private void applyTransform(HighLightItem vo) {
        if (vo != null) {
            matrix.reset();
            float cx = vo.center.x;
            float cy = vo.center.y;

            matrix.postTranslate(-cx, -cy);
            matrix.postRotate(vo.rotation);
            matrix.postTranslate(cx, cy);
        }
    }

    /**
     * Width 40 and height 20 at center (100,50) give (80,40,120,60); the halves are floats, so odd
     * sizes land on half-pixel edges.
     */
    private RectF createRect(float width, float height, int centerx, int centery) {
        return new RectF(
                centerx - width / 2,
                centery - height / 2,
                centerx + width / 2,
                centery + height / 2);
    }

    private void initDashPaint() {
        float dashWidth = 2;
        float dashSize = 6;
        // Intervals of 6 on and 6 off; the phase of 1 shifts where the first dash starts.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{dashSize, dashSize}, 1);

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            // reset wipes earlier settings, including any dash effect left by a previous call.
            paint.reset();
        }
        paint.setStrokeWidth(dashWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(dashPathEffect);
    }

    private void initStrokePaint(float width, int color) {

        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        } else {
            // The dash effect is dropped by reset alone, which is what turns a dashed outline
            // solid when switching modes.
            paint.reset();
        }
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    private HighLightItem buildItem(ScaleRotateViewState state) {
        EffectPosInfo posInfo = state.mEffectPosInfo;
        if (posInfo != null) {
            HighLightItem item = new HighLightItem();
            // Center coordinates are truncated to int before the rect is built, so fractional
            // positions lose their fraction, while the rotation keeps full precision.
            item.center.x = (int) posInfo.centerPosX;
            item.center.y = (int) posInfo.centerPosY;
            item.rotation = state.mEffectPosInfo.degree;
            item.bounds = createRect(posInfo.width, posInfo.height, item.center.x, item.center.y);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Center (0,0) with zero rotation makes the transform an identity, so the bounds are drawn
     * exactly as passed; the method always returns true.
     */
    public boolean setHighlightRect(Rect bounds, boolean isVideo){
        items.clear();

        HighLightItem item = new HighLightItem();
        item.center.x = 0;
        item.center.y = 0;
        item.rotation = 0;
        item.bounds = new RectF(bounds);

        items.add(item);

        if(isVideo){
            initStrokePaint(10.0f, Color.RED);
        } else {
            initStrokePaint(10.0f, Color.GREEN);
        }

        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (items != null && items.size() > 0) {
            for (HighLightItem item : items) {
                if (item != null) {
                    // Saving and restoring around each item keeps one item's rotation from adding
                    // up with the next.
                    final int saveCount = canvas.save();

                    if (matrix != null) {
                        applyTransform(item);
                        canvas.concat(matrix);
                    }

                    path.reset();
                    path.addRect(item.bounds, Path.Direction.CW);

                    canvas.drawPath(path, paint);

                    canvas.restoreToCount(saveCount);
                }
            }
        }
        // Calling super last draws the children over the highlight outlines.
        super.dispatchDraw(canvas);
    }

    public void setDataList(List<ScaleRotateViewState> list) {
        items.clear();
        // list must not be null; states without position info are skipped, and the dashed style is
        // applied even when the list is empty.
        if (list.size() > 0) {
            for (ScaleRotateViewState state : list) {
                HighLightItem item = buildItem(state);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        initDashPaint();
    }
}
