package com.weldelix.gallery.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.weldelix.gallery.model.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The gallery database keeps the local copy of a downloaded media file: looked up again by the
 * original (raw) path it gives the local file with its size and duration; a lookup by a path that
 * is no video finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryDatabaseTest {

    @Before
    public void setUp() {
        MediaDbFacade.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadedVideoIsFoundByItsRawPath() {
        MediaModel downloaded = new MediaModel.Builder()
                .sourceType(0)
                .filePath("/data/gallery/decode-clip.mp4")
                .rawFilepath("https://media.example/clip.mp4")
                .setWidth(1280)
                .setHeight(720)
                .duration(4200)
                .build();
        MediaDbFacade.save(downloaded);

        MediaModel found = MediaDbFacade.getVideoByRawPath("https://media.example/clip.mp4");
        assertNotNull(found);
        assertEquals("/data/gallery/decode-clip.mp4", found.getFilePath());
        assertEquals(1280, found.getWidth());
        assertEquals(4200, found.getDuration());

        // A path that is not a video is not looked up; an unknown video path finds nothing.
        assertNull(MediaDbFacade.getVideoByRawPath("https://media.example/photo.jpg"));
        assertNull(MediaDbFacade.getVideoByRawPath("https://media.example/other.mp4"));
    }
}
