/*
 * Moves a font list cell's progress to 40 and then to 100, and checks that both the progress and
 * retry panels end up GONE.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.taltalia.myeditor.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The font list cell: a download that reaches 100 leaves the cell finished, not failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class FontItemViewTest {

    @Test
    public void aFinishedDownloadHidesTheRetryPanel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FontItemView cell = new FontItemView(host);
        // 40 first, so the cell passes through an in-progress state before finishing.
        cell.setProgress(40);
        cell.setProgress(100);
        assertEquals(View.GONE, cell.progressLayout.getVisibility());
        assertEquals(View.GONE, cell.refreshLayout.getVisibility());
    }
}
