package com.taltalia.myeditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.editor.intent.VideoTransformPreActivity;
import com.weldelix.mediasourcelib.login.MediaSourceProvider;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * The overlay's media picker on a device that has not given storage access (the editor as a
 * shared video opens it): its "Allow access" asks for the access, and once the user allows it the
 * picker lists the device's video (its date row and the video).
 */
public class OverlayPickerAllowTest extends AppRunner {

    @Override
    @Test
    public void run() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as the start command: a video file is no picture
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
        dir.mkdirs();
        MediaSourceProvider.clearCache(); // media lists an earlier test of this JVM left behind
        String clip = video(dir, "shared.mp4");
        HostMediaStore.serve(clip);
        start(new Intent(Intent.ACTION_SEND).setType("video/mp4")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(clip)))
                .setClassName(RuntimeEnvironment.getApplication(), VideoTransformPreActivity.class.getName()), false);
        if (shown(root(), "tv_negative")) {
            taps("tv_negative"); // the duration-limit tip shows once per install
        }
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

    private void taps(String... names) throws Exception {
        for (String name : names) {
            assertTrue("no " + name + " on " + stack.peek().get(), tap(name));
            follow();
        }
    }
}
