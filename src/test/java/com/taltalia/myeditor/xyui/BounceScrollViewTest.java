package com.taltalia.myeditor.xyui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The UI kit's bounce scroll view: a pull at the top or bottom edge moves the content by half the
 * finger's way, and a release lays it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BounceScrollViewTest {

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragFromTheTopAfterADragInTheMiddleStartsWhereTheFingerIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BounceScrollView scroll = new BounceScrollView(activity, null);
        View content = new View(activity);
        content.setMinimumHeight(300);
        scroll.addView(content, new ViewGroup.LayoutParams(100, 300));
        scroll.onFinishInflate(); // what inflating it from a layout does
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 100);

        // a short drag in the middle of the content, which reaches no edge
        scroll.scrollTo(0, 100);
        touch(scroll, MotionEvent.ACTION_DOWN, 50);
        touch(scroll, MotionEvent.ACTION_MOVE, 45);
        touch(scroll, MotionEvent.ACTION_UP, 45);
        assertEquals(0, content.getTop());

        // back at the top, the next drag's first move has no earlier point: the content stays put
        scroll.scrollTo(0, 0);
        touch(scroll, MotionEvent.ACTION_DOWN, 100);
        touch(scroll, MotionEvent.ACTION_MOVE, 104);
        assertEquals(0, content.getTop());
        // the next move pulls it down by half the finger's way
        touch(scroll, MotionEvent.ACTION_MOVE, 124);
        assertEquals(10, content.getTop());
    }
}
