package com.taltalia.myeditor.editorx.board.audio.record;

import android.media.MediaRecorder;

import com.taltalia.myeditor.common.CommonConfigure;

/**
 * Records the microphone into a file (voice records, dubbing). The callers set
 * CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE before creating it, call init() once, then
 * startRecord(path) / stopRecord() for each take, and unInit() when done. Like the engine's
 * calls, startRecord answers 0 on success and a non-zero code on failure.
 */
public class AudioRecorder {

    private static final int RESULT_OK = 0;
    private static final int RESULT_FAILED = 1;

    private MediaRecorder mediaRecorder;
    private int sampleRate;
    private boolean recording;

    /** Takes the sample rate set in CommonConfigure for the recordings that follow. */
    public void init() {
        sampleRate = CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE > 0
                ? CommonConfigure.APP_DEFAULT_AUDIO_SAMPLERATE : 16000;
    }

    /** Starts recording into path (AAC in an MP4 file); 0 when the recording runs. */
    public int startRecord(String path) {
        if (path == null || path.length() == 0) {
            return RESULT_FAILED;
        }
        stopRecord();
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(sampleRate > 0 ? sampleRate : 16000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            return RESULT_FAILED;
        }
        mediaRecorder = recorder;
        recording = true;
        return RESULT_OK;
    }

    /** Ends the running recording (if any); the file keeps what was recorded. */
    public int stopRecord() {
        if (mediaRecorder == null) {
            return RESULT_OK;
        }
        int result = RESULT_OK;
        try {
            if (recording) {
                mediaRecorder.stop();
            }
        } catch (RuntimeException e) {
            // stop right after start, before any data: nothing usable was recorded
            result = RESULT_FAILED;
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
            recording = false;
        }
        return result;
    }

    /** Stops and releases everything; init() must be called again before the next take. */
    public void unInit() {
        stopRecord();
        sampleRate = 0;
    }
}
