/*
 * Puts the three views the trim panel looks up by id (timeline gallery, trim mask and duration
 * text) into one FrameLayout and hands the panel a clip whose range is 0 to 20000. After loading,
 * it moves the start to 19500 and checks that the start is held at end minus the 1000 minimum.
 */
package com.taltalia.myeditor.editor.videotrim.ui;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;

import static org.junit.Assert.assertEquals;

/**
 * The picture-in-picture trim panel keeps the trimmed range at least the minimum duration long:
 * dragging the start past end - min is held back there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.taltalia.myeditor.HostApp.class)
public class AdvanceTrimPanelTest {

    @Test
    public void startDraggedTooCloseToEndIsHeldAtMinimumDuration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The panel finds its views in root by these ids, so each id must match the one the panel
        // looks up.
        FrameLayout root = new FrameLayout(activity);
        VePIPGallery gallery = new VePIPGallery(activity);
        gallery.setId(R.id.gallery_timeline);
        root.addView(gallery);
        TrimMaskView4Import mask = new TrimMaskView4Import(activity);
        mask.setId(R.id.xiaoying_ve_trimmaskview);
        root.addView(mask);
        TextView duration = new TextView(activity);
        duration.setId(R.id.txtview_trimed_duration);
        root.addView(duration);
        QClip clip = new QClip();
        clip.setProperty(QClip.PROP_CLIP_RANGE, new QRange(0, 20000));

        AdvanceTrimPanel panel = new AdvanceTrimPanel(root, clip, 0);
        // The minimum is set before load, so it is in force when the range is first laid out.
        panel.setMinDuration(1000);
        panel.load();
        // Runs 400 ms of main-thread work so the panel finishes loading; the end must then be
        // 20000, within 50.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(20000, panel.getEndTime(), 50);

        // With end 20000 and minimum 1000, the latest allowed start is 19000, so 19500 has to be
        // pulled back.
        panel.updateProgress(19500, true);
        ShadowLooper.idleMainLooper();

        // Compared against the current end rather than 19000, so the check holds even if the end
        // settled a little off 20000.
        assertEquals(panel.getEndTime() - 1000, panel.getStartTime());
        panel.destroy();
    }
}
