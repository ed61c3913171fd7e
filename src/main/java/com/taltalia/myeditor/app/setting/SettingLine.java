/*
 * A view that mirrors the visibility of another view, named by the line_target attribute and
 * looked up in its parent when attached. While attached it listens for global layouts on the
 * target's tree and copies the target's visibility on each pass; the listener is removed on
 * detach.
 */
package com.taltalia.myeditor.app.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;

public class SettingLine extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    private int targetId;
    private View targetView;

    public SettingLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingLine);
        targetId = ta.getResourceId(R.styleable.SettingLine_line_target, -1);
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.targetView == null) {
            // Only the parent's subtree is searched, so the target must be a sibling or inside
            // one; the found view is cached across reattachments.
            this.targetView = ((ViewGroup) getParent()).findViewById(this.targetId);
        }
        if (this.targetView == null) {
            return;
        }
        setVisibility(this.targetView.getVisibility());
        this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.targetView == null) {
            return;
        }
        this.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        LogUtils.e("onLayoutChange", this.targetView + "  " + this.targetView.getVisibility() + "  ");
        // targetView is non-null here, because the listener is added only after the target was
        // found.
        setVisibility(this.targetView.getVisibility());
    }
}
