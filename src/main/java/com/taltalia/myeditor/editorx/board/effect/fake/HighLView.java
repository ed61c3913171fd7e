/*
 * Draws a dashed white rectangle outline for each effect placement it is given, each rotated about
 * its own centre, on top of the layout's background and beneath its child views. setDataList turns
 * each ScaleRotateViewState into a RotatedBounds (centre, axis-aligned rect, angle) and rebuilds
 * the paint. dispatchDraw then replays that list on every frame. It reuses one Matrix and one Path
 * for all of the entries. The paint is only created by setDataList, so that call must come before
 * any outline can be drawn.
 */
package com.taltalia.myeditor.editorx.board.effect.fake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HighLView extends RelativeLayout {
    /**
     * Only non-null entries are ever added here, and the list is never replaced, so it is not null
     * in practice.
     */
    private List<RotatedBounds> dataList;
    private Path borderPath;
    private Matrix transform;
    private Paint borderPaint;

    public HighLView(Context context) {
        this(context, null);
    }

    public HighLView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HighLView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.transform = new Matrix();
        this.dataList = new ArrayList();
        this.borderPath = new Path();
    }

    /**
     * Builds a rotation about the entry's centre by moving the centre to the origin, rotating, and
     * moving it back. With centre (100,50) and 90 degrees, the point (150,50) goes to (50,0), then
     * (0,50), then (100,100).
     */
    private void applyTransform(RotatedBounds data) {
        if (data != null) {
            this.transform.reset();
            this.transform.postTranslate((float) (-data.center.x), (float) (-data.center.y));
            this.transform.postRotate(data.rotation);
            this.transform.postTranslate((float) data.center.x, (float) data.center.y);
        }

    }

    /**
     * Centres the box on the given point; width 40, height 20 at (100,50) gives left 80, top 40,
     * right 120, bottom 60.
     */
    private RectF createRect(float width, float height, int centerX, int centerY) {
        return new RectF((float)centerX - width / 2.0F, (float)centerY - height / 2.0F, (float)centerX + width / 2.0F, (float)centerY + height / 2.0F);
    }

    /**
     * Uses 6px dashes and 6px gaps with phase 1 and a 2px stroke. Flag 1 is anti-aliasing and
     * colour -1 is opaque white. The paint is reset rather than reallocated on later calls.
     */
    private void initPaint() {
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{6.0F, 6.0F}, 1.0F);
        if (this.borderPaint == null) {
            this.borderPaint = new Paint(1);
        } else {
            this.borderPaint.reset();
        }

        this.borderPaint.setStrokeWidth(2.0F);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(-1);
        this.borderPaint.setPathEffect(dashPathEffect);
    }

    /**
     * Returns null when the state has no position info, and the caller drops such entries. The
     * centre is cast to int, so 100.7 becomes 100 and the box sits on whole pixels.
     */
    private RotatedBounds createBounds(ScaleRotateViewState state) {
        EffectPosInfo mEffectPosInfo = state.mEffectPosInfo;
        if (mEffectPosInfo != null) {
            RotatedBounds data = new RotatedBounds();
            data.center.x = (int) mEffectPosInfo.centerPosX;
            data.center.y = (int) mEffectPosInfo.centerPosY;
            data.rotation = state.mEffectPosInfo.degree;
            data.bounds = this.createRect(mEffectPosInfo.width, mEffectPosInfo.height, data.center.x, data.center.y);
            return data;
        } else {
            return null;
        }
    }

    /**
     * The outlines are drawn before super.dispatchDraw, so child views paint over them.
     */
    protected void dispatchDraw(Canvas canvas) {
        if (dataList != null  && dataList.size() > 0) {
            Iterator iterator = this.dataList.iterator();

            while(iterator.hasNext()) {
                RotatedBounds data = (RotatedBounds)iterator.next();
                if (data != null) {
                    // Each rotation is bracketed by save and restoreToCount so it is not carried
                    // into the next entry or into the children.
                    int state = canvas.save();
                    if (this.transform != null) {
                        applyTransform(data);
                        canvas.concat(this.transform);
                    }

                    this.borderPath.reset();
                    this.borderPath.addRect(data.bounds, Path.Direction.CW);
                    canvas.drawPath(this.borderPath, this.borderPaint);
                    canvas.restoreToCount(state);
                }
            }
        }

        super.dispatchDraw(canvas);
    }

    /**
     * The list must not be null; an empty list clears all outlines. The paint is rebuilt even when
     * nothing was added.
     */
    public void setDataList(List<ScaleRotateViewState> list) {
        this.dataList.clear();
        if (list.size() > 0) {
            Iterator iterator = list.iterator();

            while(iterator.hasNext()) {
                ScaleRotateViewState state = (ScaleRotateViewState)iterator.next();
                RotatedBounds data = createBounds(state);
                if (data != null) {
                    this.dataList.add(data);
                }
            }
        }
        initPaint();

    }

    public static class RotatedBounds {
        public Point center = new Point();
        public RectF bounds = new RectF();
        public float rotation = 0.0F;

        public RotatedBounds() {
        }
    }
}
