package com.taltalia.myeditor.stt.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.taltalia.myeditor.stt.speech.model.SttModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.QEngine;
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
}
