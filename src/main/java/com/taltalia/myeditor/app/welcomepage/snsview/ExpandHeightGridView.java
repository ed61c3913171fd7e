/*
 * GridView that measures itself to the full height of all its rows instead of a bounded, scrolling
 * height.
 */
package com.taltalia.myeditor.app.welcomepage.snsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandHeightGridView extends GridView {

    public ExpandHeightGridView(Context context) {
        super(context);
    }

    public ExpandHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 7 is 16777215, which fits the size bits of a MeasureSpec; with
        // AT_MOST the grid reports the height of all its rows up to that bound.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Needs layout params, so the view must already be inside a parent, or this line throws.
        params.height = getMeasuredHeight();
    }
}
