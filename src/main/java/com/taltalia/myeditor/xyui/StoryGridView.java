package com.taltalia.myeditor.xyui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, in full-view mode, measures to the height of all its rows so it can sit inside
 * a scrolling parent without a scroll of its own.
 */
public class StoryGridView extends GridView {
    private boolean isFullView;

    public StoryGridView(Context context) {
        super(context);
    }

    public StoryGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoryGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsFullView(boolean isFullView) {
        this.isFullView = isFullView;
        requestLayout();
    }

    public boolean isFullView() {
        return isFullView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isFullView) {
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
