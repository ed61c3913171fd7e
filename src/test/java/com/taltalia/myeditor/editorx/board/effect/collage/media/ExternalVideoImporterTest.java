/*
 * Runs ExternalVideoImporter over two trimmed clips under Robolectric and records each listener
 * callback as a short string. With stopOnError false, a failed clip must be skipped and the batch
 * must go on to the next one. Once every clip has been tried, it must end with onAllExported
 * rather than onBatchFailed. startExport delivers its callbacks through the main looper, so the
 * test idles that looper before it checks the recorded order.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.media;

import static org.junit.Assert.assertEquals;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;
import com.taltalia.mobile.engine.model.TrimedClipItemDataModel;
import com.taltalia.myeditor.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The batch export of the picked videos that need transcoding; the stand-in engine fails each export. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class ExternalVideoImporterTest {

    /**
     * Creates an empty file in the app cache directory so that the clip's raw path points at a
     * real file. The clip keeps a 2000 range and a 640x360 stream size.
     */
    private static TrimedClipItemDataModel clip(String name) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        video.createNewFile();
        TrimedClipItemDataModel clip = new TrimedClipItemDataModel();
        clip.mRawFilePath = video.getAbsolutePath();
        clip.mVeRangeInRawVideo = new VeRange(0, 2000);
        clip.mStreamSizeVe = new VeMSize(640, 360);
        return clip;
    }

    @Test
    public void aFailedClipIsPassedOverWhenTheBatchGoesOnAfterErrors() throws Exception {
        List<TrimedClipItemDataModel> clips = new ArrayList<>();
        clips.add(clip("a.mp4"));
        clips.add(clip("b.mp4"));
        List<String> events = new ArrayList<>();
        ExternalVideoImporter importer = new ExternalVideoImporter(RuntimeEnvironment.getApplication());
        // Must be set before startExport, so that a failed clip does not end the batch.
        importer.stopOnError = false;
        importer.setClipList(clips);
        importer.setListener(new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public void onClipExported(TrimedClipItemDataModel clip) {
                // Events record the clip's index in the list, which keeps the expected string
                // independent of file paths.
                events.add("exported " + clips.indexOf(clip));
            }

            @Override
            public void onClipFailed(TrimedClipItemDataModel clip) {
                events.add("failed " + clips.indexOf(clip));
                // With two clips, a third event reaching here means some clip failed twice. The
                // test stops at once with the events seen so far.
                if (events.size() > 2) {
                    throw new AssertionError("a clip is exported again: " + events);
                }
            }

            @Override
            public void onAllExported(List<TrimedClipItemDataModel> exported) {
                events.add("all");
            }

            @Override
            public void onBatchFinished(List<TrimedClipItemDataModel> exported) {
            }

            @Override
            public void onBatchFailed(List<TrimedClipItemDataModel> expoted, String msg) {
                events.add("batch failed");
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onClipStarted(TrimedClipItemDataModel clip) {
            }
        });

        importer.startExport();
        // Runs every callback posted to the main thread. Without this the events list would still
        // be empty at the assertion.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        // Each clip fails once, in list order. The batch then ends with onAllExported, and no
        // batch failure or successful export is recorded.
        assertEquals("[failed 0, failed 1, all]", events.toString());
    }
}
