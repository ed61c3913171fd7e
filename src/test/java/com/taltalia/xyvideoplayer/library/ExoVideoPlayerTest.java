/*
 * Exercises the VideoPlayer that PlayerFactory builds, once with a local file and once with a
 * missing one, recording listener callbacks as strings. prepare reports back later, so each test
 * polls. The poll sleeps 20 ms, idles the main looper so posted callbacks run, and stops when the
 * expected event appears or 20 seconds pass. After the attach, start must leave the player
 * playing, and release ends each test.
 */
package com.taltalia.xyvideoplayer.library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The video player job: a local file is loaded through the player stand-in and reported ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoVideoPlayerTest {

    @Test
    public void preparedFileAttachesAndStarts() throws Exception {
        // A new temp directory is made each run, so the file name cannot collide with one left by
        // an earlier run; the file's content is 4096 zero bytes.
        File video = new File(Files.createTempDirectory("video").toFile(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        final List<String> events = new ArrayList<>();
        VideoPlayer player = PlayerFactory.createPlayer(2, RuntimeEnvironment.getApplication(), 1000, 2000);
        player.setListener(new RecordingListener(events));
        player.prepare(video.toURI().toString());
        // Both the sleep and the looper idle are needed, since callbacks can be posted to the main
        // looper after some delay. The deadline ends the loop after 20 seconds, and the assertion
        // then prints the events seen so far.
        for (long end = System.currentTimeMillis() + 20000; !events.contains("attached") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("attached"));
        player.start();
        assertTrue(player.isPlaying());
        player.pause();
        player.release();
        assertNotNull(events);
    }

    @Test
    public void missingFileReportsError() throws Exception {
        final List<String> events = new ArrayList<>();
        VideoPlayer player = PlayerFactory.createPlayer(2, RuntimeEnvironment.getApplication(), 1000, 2000);
        player.setListener(new RecordingListener(events));
        // The URI names a path that does not exist, so prepare is expected to end in onError
        // rather than onPlayerAttached.
        player.prepare(new File("/no/such/clip.mp4").toURI().toString());
        for (long end = System.currentTimeMillis() + 20000; !events.contains("error") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), events.contains("error"));
        player.release();
    }

    /**
     * Records only "attached", "error" and "started", in arrival order; every other callback is
     * left empty.
     */
    static final class RecordingListener implements VideoPlayerListener {
        private final List<String> events;

        /**
         * The list is the test's own list, held by reference, so the polling loop sees what the
         * callbacks add.
         */
        RecordingListener(List<String> events) {
            this.events = events;
        }

        @Override
        public void onPlayerAttached(VideoPlayer player) {
            events.add("attached");
        }

        @Override
        public void onFirstFrameRendered() {
        }

        @Override
        public void onAfterReset() {
        }

        @Override
        public void onBeforeReset() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onError(Exception e) {
            events.add("error");
        }

        @Override
        public void onBufferingChanged(boolean isBuffering) {
        }

        @Override
        public void onStarted() {
            events.add("started");
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onSeekCompleted() {
        }

        @Override
        public void onPositionChanged(long position) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }
    }
}
