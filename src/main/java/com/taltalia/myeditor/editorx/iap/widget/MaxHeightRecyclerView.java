/*
 * RecyclerView whose height is capped by a maxHeight value read from XML, which it applies by
 * turning the height measure spec into an AT_MOST limit.
 */
package com.taltalia.myeditor.editorx.iap.widget;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.taltalia.myeditor.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // The default is the field's initial 0. match_parent and wrap_content are negative
        // constants, so they, like a missing value, leave the cap off.
        maxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int unspecifiedHeightSpec) {
        // The parent's height spec is replaced, not combined: with maxHeight 300px even an EXACTLY
        // 500px spec becomes AT_MOST 300.
        int finalHeightSpec = maxHeight > 0
                ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                : unspecifiedHeightSpec;
        super.onMeasure(widthSpec, finalHeightSpec);
    }
}
