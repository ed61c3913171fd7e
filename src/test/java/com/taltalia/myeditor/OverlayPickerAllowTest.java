package com.taltalia.myeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

/**
 * The overlay's media picker on a device that has not given storage access (the editor as a
 * shared video opens it): its "Allow access" asks for the access, and once the user allows it the
 * picker lists the device's video (its date row and the video).
 */
public class OverlayPickerAllowTest extends EditorScreensTest {

    @Override
    @Test
    public void run() throws Exception {
        openSharedVideo();
        taps("tv_effect_tab", "sitv_collage");
        assertTrue("the picker does not ask for storage access", shown(root(), "tv_allow"));

        taps("tv_allow");
        assertFalse("Allow access still shown", shown(root(), "tv_allow"));
        int rows = 0;
        for (View list : all(root().findViewById(CalbeRixId.id.fl_media_container), RecyclerView.class)) {
            if (list.isShown() && "recycler_view".equals(entryName(list))) {
                rows = Math.max(rows, ((RecyclerView) list).getAdapter().getItemCount());
            }
        }
        assertTrue("the picker lists " + rows + " rows", rows >= 2);
    }
}
