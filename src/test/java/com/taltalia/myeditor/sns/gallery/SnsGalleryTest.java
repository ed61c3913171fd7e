/*
 * Exercises the shared SnsGalleryManager with a listener that records each sign-in request by
 * type. The requests only reach the listener after the main looper is idled, so the counts are
 * taken after that. stopFetching, called between a load and the idle, keeps that load's request
 * from reaching the listener.
 */
package com.taltalia.myeditor.sns.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.explorer.album.SnsGalleryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** SNS albums: without a signed-in Facebook/Instagram account the page is told to ask for sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnsGalleryTest {

    @Test
    public void loadAsksForSignInAndStopCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> asked = new ArrayList<>();
        SnsGalleryManager manager = SnsGalleryManager.getInstance();
        manager.setSnsGalleryInfoListener(new SnsGalleryInfoListener() {
            @Override
            public void onLoginRequired(int snsType) {
                asked.add(snsType);
            }
        });

        // Types 28 and 31 are expected to ask for sign-in, in call order. The load for type 5 that
        // follows adds no request, since the count below is two.
        manager.loadAlbums(28, activity, new MSize(720, 1280));
        manager.loadMediaData(31, activity, "album", new MSize(720, 1280));
        manager.loadAlbums(5, activity, new MSize(720, 1280));
        // Runs the queued main-thread work; before this the listener is not expected to have been
        // called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked.size());
        assertEquals(28, (int) asked.get(0));
        assertEquals(31, (int) asked.get(1));

        manager.loadAlbums(28, activity, new MSize(720, 1280));
        // Stopping type 28 before the looper runs leaves the count at two, so the queued load
        // never reaches the listener.
        manager.stopFetching(28);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked.size());
    }
}
