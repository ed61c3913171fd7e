/*
 * An invisible view that copies the visibility of an anchor view named by the line_target
 * attribute, so it takes up space only while the anchor is shown. On attach it finds the anchor in
 * its parent and listens to the anchor's global layouts. On each layout pass it copies the
 * visibility again, and on detach it stops listening.
 */
package com.taltalia.myeditor.module.iap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;

public class VisibilityAsSpace extends View implements ViewTreeObserver.OnGlobalLayoutListener {

    private View anchorView;
    private int anchorId;

    public VisibilityAsSpace(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingLine);

        // Without the attribute, anchorId is -1 and no anchor is found on attach.
        anchorId = ta.getResourceId(R.styleable.SettingLine_line_target, -1);
        ta.recycle();
    }

    /**
     * Resolves one dimension against its spec, capping under AT_MOST: a desired 40 with AT_MOST 30
     * gives 30, EXACTLY 30 gives 30, and UNSPECIFIED gives 40.
     */
    private static int resolveMeasuredSize(final int desiredSize, final int spec) {
        final int resultSize;
        final int mode = MeasureSpec.getMode(spec);
        final int size = MeasureSpec.getSize(spec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                resultSize = size;
                break;
            case MeasureSpec.AT_MOST:
                resultSize = Math.min(desiredSize, size);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                resultSize = desiredSize;
                break;
        }
        return resultSize;
    }

    @Override
    public void draw(Canvas canvas){

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The anchor is looked up only once and kept across reattaches; the parent must be a
        // ViewGroup.
        if (anchorView == null) {
            anchorView = ((ViewGroup) getParent()).findViewById(anchorId);
            if (anchorView == null) return;
        }

        // Mirror the anchor view's visibility and follow its later changes
        setVisibility(anchorView.getVisibility());
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (anchorView == null) return;

        anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        LogUtils.e("onLayoutChange",anchorView.getVisibility()+"  ");
        setVisibility(anchorView.getVisibility());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveMeasuredSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveMeasuredSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
