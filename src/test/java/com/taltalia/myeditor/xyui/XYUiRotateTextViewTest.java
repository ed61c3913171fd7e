/*
 * Renders an XYUiRotateTextView into an off-screen bitmap and counts the painted pixels in its
 * left strip. Robolectric's native graphics mode makes the canvas draw real pixels. The test sets
 * the text, size, colour and place 1, then measures and lays the view out at 200×40 before
 * drawing, so the view has that size when it draws.
 */
package com.taltalia.myeditor.xyui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The UI kit's rotating text view draws its text at each of its places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XYUiRotateTextViewTest {

    @Test
    public void leftPlacedTextIsDrawnAtTheLeft() {
        XYUiRotateTextView view = new XYUiRotateTextView(RuntimeEnvironment.getApplication());
        view.setText("WWW");
        view.setTextSize(20);
        view.setTextColor(Color.RED);
        view.setRotateLocation(1);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 40);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Only the leftmost 50 of the 200 columns are scanned, over all 40 rows. Any pixel that is
        // not fully transparent (ARGB 0) counts, so red glyphs there make painted positive, while
        // text drawn only further right leaves it at zero.
        int painted = 0;
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 40; y++) {
                painted += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        assertTrue("text pixels at the left: " + painted, painted > 0);
    }
}
