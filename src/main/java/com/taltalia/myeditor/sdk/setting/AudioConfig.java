package com.taltalia.myeditor.sdk.setting;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.taltalia.mobile.engine.config.EngineAudioConfig;

/**
 * Sample rate of recorded audio (dubbing, voice records): the engine's audio sample rate, 16000
 * when the engine reports none (as at start-up); for a recording, 16000 as well when the
 * microphone cannot record mono 16-bit audio at the engine's rate.
 */
public class AudioConfig {
    private static final int FALLBACK_SAMPLE_RATE = 16000;

    public static int getSampleRate(boolean forRecording) {
        int rate = EngineAudioConfig.getAudioSampleRate();
        if (rate <= 0) {
            return FALLBACK_SAMPLE_RATE;
        }
        if (forRecording && AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT) <= 0) {
            return FALLBACK_SAMPLE_RATE;
        }
        return rate;
    }

    /** The dubbing panel's name for getSampleRate. */
    public static int getDefaultSampleRate(boolean forRecording) {
        return getSampleRate(forRecording);
    }
}
