package com.taltalia.myeditor;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's media framework as the start command (AppRunner) plays it, not the app's: the
 * retriever and the player read the duration of any video or song file the app hands them (a
 * download, a recording) and the player any song or video at an http(s) address (streamed, as a
 * device's player streams it), as HostMediaStore reads the -Dmedia files, and the recorder (camera or
 * microphone), when stopped, has written -Drecord (an MP4, the format both of the app's recorders
 * ask for) to the app's output file; without -Drecord it writes nothing, as Robolectric's.
 */
public class HostMediaFramework {

    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            HostMediaStore.read(path, new File(path));
            super.setDataSource(path);
        }
    }

    @Implements(MediaPlayer.class)
    public static class Player extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            HostMediaStore.read(path, path.matches("https?://.*") ? fetch(path) : new File(path));
            super.setDataSource(path);
        }

        /** What the device streams from an address: its bytes, in a file that ends as the address's path does. */
        private static File fetch(String address) throws IOException {
            String name = new File(new URL(address).getPath()).getName();
            File file = File.createTempFile("stream", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            file.deleteOnExit();
            try (InputStream in = new URL(address).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        }
    }

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            String take = System.getProperty("record", "");
            if (!take.isEmpty() && getOutputPath() != null) {
                try {
                    Files.copy(new File(take).toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
    }
}
