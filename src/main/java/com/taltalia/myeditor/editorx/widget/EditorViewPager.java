/*
 * ViewPager whose swiping can be turned off from XML through a scrollable attribute that defaults
 * to true. When scrollable is false both touch hooks return false without consulting the pager, so
 * it neither intercepts nor handles swipes while its children still receive touches.
 */
package com.taltalia.myeditor.editorx.widget;

import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.taltalia.myeditor.R;

public class EditorViewPager extends ViewPager {
    private boolean scrollable = true;

    public EditorViewPager(Context context) {
        // Passes null attrs, so scrollable keeps its default of true.
        this(context, null);
    }

    public EditorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditorViewPager);
            scrollable = a.getBoolean(R.styleable.EditorViewPager_scrollable, true);
            a.recycle();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely when scrolling is off.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
