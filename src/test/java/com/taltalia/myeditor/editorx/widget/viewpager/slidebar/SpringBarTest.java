package com.taltalia.myeditor.editorx.widget.viewpager.slidebar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.taltalia.myeditor.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The spring indicator: while a page is dragged halfway, both of its circles are drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpringBarTest {

    @Test
    public void halfwayDragDrawsTheEndCircle() {
        SpringBar bar = new SpringBar(RuntimeEnvironment.getApplication(), Color.RED, 0.5f, 0.25f);
        int height = bar.measureHeight(40);
        int width = bar.measureWidth(200);
        bar.layout(0, 0, width, height);
        bar.onPageScrolled(0, 0.5f, 0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // Halfway, the end circle sits at about x 269 on the centre line.
        assertEquals(Color.RED, bitmap.getPixel(269, 20));
    }

    @Test
    public void defaultBarAtRestDrawsItsDotInsideItsHeight() {
        SpringBar bar = new SpringBar(RuntimeEnvironment.getApplication(), Color.RED);
        int height = bar.measureHeight(40);
        int width = bar.measureWidth(200);
        bar.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The dot sits at x 200 on the centre line, clear of the bar's top edge.
        assertEquals(Color.RED, bitmap.getPixel(200, 20));
        assertEquals(0, bitmap.getPixel(200, 0));
    }
}
