/*
 * Sets top and bottom margins through ViewBindingAdapters on two bare views, then reads them back
 * from the same params objects. One view holds FrameLayout params and the other LinearLayout
 * params. Only the frame params take the values; the linear params keep zero.
 */
package com.taltalia.myeditor.binding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The margin binding adapters (share sheet, template cards): a bound margin lands on frame, relative
 * or constraint layout params and leaves other layout params alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarginBindingTest {

    @Test
    public void marginsGoOnFrameParamsOnly() {
        View framed = new View(RuntimeEnvironment.getApplication());
        framed.setLayoutParams(new FrameLayout.LayoutParams(10, 10));
        // The values 12 and 34 differ, so swapping top and bottom would fail the checks.
        ViewBindingAdapters.setTopMargin(framed, 12);
        ViewBindingAdapters.setBottomMargin(framed, 34);
        assertEquals(12, ((FrameLayout.LayoutParams) framed.getLayoutParams()).topMargin);
        assertEquals(34, ((FrameLayout.LayoutParams) framed.getLayoutParams()).bottomMargin);

        View lined = new View(RuntimeEnvironment.getApplication());
        lined.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
        ViewBindingAdapters.setTopMargin(lined, 12);
        ViewBindingAdapters.setBottomMargin(lined, 34);
        // LinearLayout params also carry margin fields, so these zeros show that the adapter skips
        // them by type.
        assertEquals(0, ((LinearLayout.LayoutParams) lined.getLayoutParams()).topMargin);
        assertEquals(0, ((LinearLayout.LayoutParams) lined.getLayoutParams()).bottomMargin);
    }
}
