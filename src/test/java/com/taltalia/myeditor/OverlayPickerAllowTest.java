package com.taltalia.myeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.supertimeline.plug.sticker.StickerView;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.SuperTimeLine;

import org.junit.Test;

/**
 * The overlay's media picker on a device that has not given storage access (the editor as a
 * shared video opens it): its "Allow access" asks for the access, and once the user allows it the
 * picker lists the device's video (its date row and the video). The video picked there is an
 * overlay whose bar the timeline draws in the Effect tab's state, which the trip through the
 * permission screen leaves as it was.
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
        for (View list : all(root().findViewById(R.id.fl_media_container), RecyclerView.class)) {
            if (list.isShown() && "recycler_view".equals(entryName(list))) {
                rows = Math.max(rows, ((RecyclerView) list).getAdapter().getItemCount());
            }
        }
        assertTrue("the picker lists " + rows + " rows", rows >= 2);

        taps("recycler_view#1", "tv_done");
        layOut(root());
        assertEquals(BaseSuperTimeLine.TimelineState.Sticker, ((SuperTimeLine) all(root(), SuperTimeLine.class).get(0)).getState());
        View bar = all(root(), StickerView.class).get(0);
        assertTrue("the overlay's bar is " + bar.getWidth() + "x" + bar.getHeight(), bar.isShown() && bar.getWidth() > 0 && bar.getHeight() > 0);
    }
}
