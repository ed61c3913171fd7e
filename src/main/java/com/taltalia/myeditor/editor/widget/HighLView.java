/*
 * Keeps its own copy of a list of ScaleRotateViewState entries and, on each draw, strokes the
 * rectangle each entry reports with one shared white 4 px outline paint.
 */
package com.taltalia.myeditor.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a frame around each editable item of the paused preview (its rectangle from
 * ScaleRotateViewState), so the user sees what can be changed.
 */
public class HighLView extends View {
    private final List<ScaleRotateViewState> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighLView(Context context) {
        super(context);
        init();
    }

    public HighLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    /**
     * Copies the given entries instead of keeping the caller's list, and null just empties it; no
     * redraw is requested here, so the frames change only at the next invalidate.
     */
    public void setDataList(List<ScaleRotateViewState> states) {
        dataList.clear();
        if (states != null) {
            dataList.addAll(states);
        }
    }

    public List<ScaleRotateViewState> getDataList() {
        return dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ScaleRotateViewState state : dataList) {
            // Null entries and entries without a rectangle are skipped, so one incomplete state
            // does not stop the others from being drawn.
            RectF rect = state == null ? null : state.getRectArea();
            if (rect != null) {
                canvas.drawRect(rect, paint);
            }
        }
    }
}
