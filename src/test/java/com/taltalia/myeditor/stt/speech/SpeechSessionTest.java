package com.taltalia.myeditor.stt.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.cloud.SpeechUtility;
import com.google.gson.Gson;
import com.taltalia.myeditor.stt.speech.model.SpeechModel;
import com.taltalia.myeditor.stt.speech.model.SttModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QRange;
import xiaoying.engine.clip.QClip;
import xiaoying.engine.clip.QMediaSource;
import xiaoying.engine.storyboard.QStoryboard;

/**
 * Speech to text over a storyboard: without a display size no audio stream can be opened, so the
 * session reports "init fail" with no results and is not recognizing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechSessionTest {

    @Test
    public void noStreamSizeReportsInitFail() {
        QEngine engine = new QEngine();
        QStoryboard storyboard = new QStoryboard();
        storyboard.init(engine, null);
        SpeechSessionManager manager = new SpeechSessionManager(engine, RuntimeEnvironment.getApplication());
        final List<String> errors = new ArrayList<>();
        final List<List<SttModel>> partial = new ArrayList<>();
        manager.startRecognition(engine, storyboard, 0, 0, 0, null, new SpeechSessionManager.SttCallback() {
            @Override
            public void onSttResults(List<SttModel> sttResults) {
                errors.add("unexpected results");
            }

            @Override
            public void onSttError(String message, List<SttModel> sttResults) {
                errors.add(message);
                partial.add(sttResults);
            }
        }, "en_us");
        assertEquals(1, errors.size());
        assertEquals("init fail", errors.get(0));
        assertNull(partial.get(0));
        assertFalse(manager.isRecognizing());
    }

    /**
     * A 3 s storyboard: its (silent) audio goes to the recognizer in one packet; the recognizer cannot
     * reach its service, so the run ends with an error and no results, and is no longer recognizing.
     */
    @Test
    public void silentStoryboardEndsWithErrorAndNoResults() throws Exception {
        // the editor sets the recognizer SDK up first (EditorActivity)
        SpeechUtility.createUtility(RuntimeEnvironment.getApplication(), "appid=test");
        QEngine engine = new QEngine();
        QStoryboard storyboard = new QStoryboard();
        storyboard.init(engine, null);
        QClip clip = new QClip();
        clip.init(engine, new QMediaSource(0, false, "/sdcard/clip.mp4"));
        clip.setProperty(QClip.PROP_CLIP_SRC_RANGE, new QRange(0, 3000));
        storyboard.insertClip(clip, 0);
        SpeechSessionManager manager = new SpeechSessionManager(engine, RuntimeEnvironment.getApplication());
        final List<String> errors = new ArrayList<>();
        final List<List<SttModel>> partial = new ArrayList<>();
        manager.startRecognition(engine, storyboard, 0, 640, 360, null, new SpeechSessionManager.SttCallback() {
            @Override
            public void onSttResults(List<SttModel> sttResults) {
                errors.add("unexpected results");
            }

            @Override
            public void onSttError(String message, List<SttModel> sttResults) {
                errors.add(message);
                partial.add(sttResults);
            }
        }, "en_us");
        long end = System.currentTimeMillis() + 20000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, errors.size());
        assertTrue(partial.get(0) == null || partial.get(0).isEmpty());
        assertFalse(manager.isRecognizing());
    }

    /**
     * A sentence that runs on into the next 60 s packet: "hello" 58 s into the first packet and
     * "world." 0.5 s into the second (bg counts tens of ms) make one segment from 58000 to 60500.
     */
    @Test
    public void segmentAcrossTwoPacketsEndsInTheSecond() {
        SpeechModel first = new Gson().fromJson("{\"ws\":[{\"bg\":5800,\"cw\":[{\"w\":\"hello\"}]}]}", SpeechModel.class);
        SpeechModel second = new Gson().fromJson("{\"ws\":[{\"bg\":50,\"cw\":[{\"w\":\"world.\"}]}]}", SpeechModel.class);
        second.setStartTime(60000);
        List<SpeechModel> results = new ArrayList<>();
        results.add(first);
        results.add(second);
        List<SttModel> segments = SttResultParser.buildSegments(results);
        assertEquals(1, segments.size());
        assertEquals(58000, segments.get(0).startTime);
        assertEquals(2500, segments.get(0).duration);
    }
}
