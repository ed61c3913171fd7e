package com.taltalia.myeditor.editor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ControllableScrollView extends ScrollView {

    private GestureDetector gestureDetector;
    private boolean scrollEnabled = true;

    public ControllableScrollView(Context context) {
        this(context, null);
    }

    public ControllableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControllableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        // A zero length removes the fading edge at the scroll bounds.
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both must agree. The detector sees every event, so it tracks each gesture from its down
        // event. Its result is onScroll's, so scroll moves are not taken while scrolling is
        // disabled.
        boolean scrolling = gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev) && scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    // Scroll gestures are only reported while scrolling is enabled
    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return scrollEnabled;
        }
    }

    public void setEnableScroll(boolean enable){
        scrollEnabled = enable;
    }
}
