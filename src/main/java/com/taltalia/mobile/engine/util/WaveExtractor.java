/*
 * Extracts left-channel float samples from an audio file with the engine's PCM extractor and
 * passes them to a WaveCallback, caching the finished result per file path. extractWave derives an
 * extraction unit from the file's info, builds the parameters and starts the extractor; its
 * listener gathers samples into a Vector, posts snapshots to the main thread and stops the
 * extractor there when done. sliceSamples cuts a time window out of an already gathered sample
 * array, and deliverWeights hands out a fixed array without extracting.
 */
package com.taltalia.mobile.engine.util;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.engine.EngineContext;
import com.taltalia.mobile.engine.model.WaveInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import xiaoying.engine.base.QUtils;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.base.pcm.QPCMECallbackData;
import xiaoying.engine.base.pcm.QPCMEDataFloat;
import xiaoying.engine.base.pcm.QPCMEListener;
import xiaoying.engine.base.pcm.QPCMEParam;
import xiaoying.engine.base.pcm.QPCMETurboSetting;
import xiaoying.engine.base.pcm.QPCMExtractor;

public class WaveExtractor {

    /**
     * Receives a position or processed length and the samples gathered so far; for a fresh
     * extraction it is called on the main thread, possibly many times with growing arrays.
     */
    public interface WaveCallback {
        void onWaveReady(int playerCurrentPosition, Float[] waves);
    }

    public interface SampleCallback {
        void onSamples(Float[] waves, int count);
    }

    /**
     * Filled only when an extraction reports its final status, keyed by file path; later
     * extractWave calls for that path are answered from here without extracting.
     */
    private static Map<String, WaveInfo> waveCache = new ConcurrentHashMap<>();

    /**
     * Only the left channel is requested, and the listener reads only floatData.left.
     */
    private static QPCMEParam buildExtractParam(int startPos, int len, String audioFile, QPCMETurboSetting turboSetting, QPCMEListener listener) {
        QPCMEParam pcmeParam = new QPCMEParam();
        pcmeParam.audioFile = audioFile;
        pcmeParam.dataType = 2;
        pcmeParam.startPos = startPos;
        pcmeParam.len = len;
        pcmeParam.needLeft = true;
        pcmeParam.needRight = false;
        pcmeParam.turboSetting = turboSetting;
        pcmeParam.listener = listener;

        return pcmeParam;
    }

    /**
     * Returns without any callback for an empty path or when the file info cannot be read.
     */
    public static void extractWave(int startPos, int len, final String audioFile, final WaveCallback callback) {
        if (TextUtils.isEmpty(audioFile)) {
            return;
        }

        // A cache hit is answered synchronously on the calling thread; with a null callback the
        // cache is skipped and the file is extracted again.
        if (waveCache.get(audioFile) != null && callback != null) {
            WaveInfo info = waveCache.get(audioFile);
            callback.onWaveReady(info.getLength(), info.getSpectrum());
            return;
        }

        int sampleUnit = getSampleUnit(audioFile);
        if (sampleUnit < 0) {
            return;
        }

        QPCMETurboSetting turboSetting = createTurboSetting(sampleUnit);

        // Shared by every listener invocation of this one extraction, so each snapshot contains
        // all samples delivered so far.
        final Vector<Float> totalData = new Vector<>();
        final QPCMExtractor extractor = new QPCMExtractor();
        QPCMEParam pcmeParam = buildExtractParam(startPos, len, audioFile, turboSetting, new QPCMEListener() {
            @Override
            public void onCallback(final QPCMECallbackData qpcmecbData) {
                if (qpcmecbData == null) {
                    return;
                }

                QPCMEDataFloat floatData = qpcmecbData.floatData;
                Log.d("EngineAudioExtractUtil", "new status=" + qpcmecbData.status + ",errCode=" + qpcmecbData.errCode
                        + ",sampleUnit=" + sampleUnit + ",dataType=" + qpcmecbData.dataType + ",processedlen=" + qpcmecbData.processedlen
                        + ",totalDuration=" + qpcmecbData.totalDuration + ",floatData=" + (qpcmecbData.floatData != null ? qpcmecbData.floatData.left.length : 0)
                        + ",floatData maxAbsLeft=" + (qpcmecbData.floatData != null ? qpcmecbData.floatData.maxAbsLeft : 0)
                        + ",floatData left=" + (qpcmecbData.floatData != null ? qpcmecbData.floatData.left : 0));
                // Status 2 appends a chunk of left-channel samples; status 4 finalises and caches
                // the result.
                if (qpcmecbData.status == 2) {
                    if (floatData != null) {
                        for (int i = 0; i < floatData.left.length; ++i) {
                            totalData.add(floatData.left[i]);
                        }
                    }

                } else if (qpcmecbData.status == 4) {
                    // pad with silence up to the expected sample count
                    int wanted = qpcmecbData.totalDuration * 40 / 1000;
                    // The expected count is totalDuration * 40 / 1000, e.g. 5000 gives 200; with
                    // 150 samples gathered, 50 zeros are appended so the cached array has the full
                    // length.
                    int got = totalData.size();
                    if (got < wanted) {
                        for (int i = got; i < wanted; ++i) {
                            totalData.add(0F);
                        }
                    }
                    waveCache.put(audioFile, new WaveInfo(qpcmecbData.processedlen, totalData.toArray(new Float[0])));
                }

                Log.d("EngineAudioExtractUtil", "totalData=" + totalData.size());

                // Copied here so the posted runnable sees a fixed array even if later callbacks
                // keep adding to totalData.
                final Float[] weights = totalData.toArray(new Float[0]);

                if (callback != null) {
                    // The callback is posted through AndroidSchedulers.mainThread().J rather than invoked on the
                    // extractor's callback.
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onWaveReady(qpcmecbData.processedlen, weights);
                            }
                        }
                    });
                }

                // Stops after the final status, when the processed length reaches the total, or on
                // any error code; the stop is posted to the main thread rather than made inside
                // the extractor's own callback.
                if (qpcmecbData.status == 4 || qpcmecbData.processedlen == qpcmecbData.totalDuration || qpcmecbData.errCode != 0) {
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            extractor.stop();
                        }
                    });
                }
            }
        });

        // The listener is attached through pcmeParam, so create must precede start.
        extractor.create(EngineContext.getEngine(), pcmeParam);
        extractor.start();
    }

    /**
     * Returns without calling back when position, end time or total duration is 0, end exceeds
     * total, callback is null, or the position is before the start time or outside (0, 1] of the
     * total.
     */
    public static void sliceSamples(final int playerCurrentPosition, final long startTime, final long endTime, final long totalDuration, final Float[] samples, SampleCallback callback) {
        if (playerCurrentPosition == 0 || endTime == 0 || totalDuration == 0 || endTime > totalDuration || callback == null) {
            return;
        }

        float startPercent = (float) startTime / totalDuration;
        float endPercent = (float) endTime / totalDuration;
        float currentPercent = (float) playerCurrentPosition / totalDuration;

        if (currentPercent < startPercent || currentPercent <= 0 || currentPercent > 1) {
            return;
        }

        long waveCount;
        long endIndex;
        Float[] target;
        int startIndex;
        int targetCount;
        try {
            // samples is treated as covering only up to the current position, so the full count is
            // scaled up: 100 samples at position 5000 of 10000 give waveCount 200; start 2000 and
            // end 8000 give startIndex 40 and endIndex 160.
            waveCount = (long) (samples.length / currentPercent);
            endIndex = (long) (endPercent * waveCount);
            startIndex = (int) (startPercent * waveCount);
            target = new Float[(int) endIndex - startIndex];

            targetCount = (int) (endPercent * waveCount);

            // A start index past the gathered samples means nothing in the window has been read
            // yet, so no callback is made.
            if (samples.length < startIndex) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        int i = 0;
        // With the example numbers, indices 40..99 fill target[0..59]. The array length is the
        // window, endIndex - startIndex (120), so slots past the samples read so far stay null.
        for (int index = startIndex; (index < samples.length) & (index < startIndex + targetCount) & (index < endIndex); ++index) {
            target[i++] = samples[index];
        }

        try {
            // The reported count is the full window length, including any null slots left at the
            // end.
            callback.onSamples(target, target.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed sample values that deliverWeights hands out in place of an extracted waveform.
     */
    public static final Float[] WAVE_WEIGHTS = new Float[]{
            0.F, 0.F, 0.8929F, 0.6872F, 0.5501F, 0.4129F, 0.3101F, 0.2072F, 0.2072F, 0.1386F,
            0.1386F, 0.3101F, 0.4129F, 0.5843F, 0.5158F, 0.2758F, 0.3786F, 0.2758F, 0.4815F, 0.2415F,
            0.1386F, 0.2758F, 0.5158F, 0.6186F, 0.4815F, 0.6529F, 0.7901F, 0.6529F, 0.4815F, 0.3443F,
            0.2072F, 0.4129F, 0.3101F, 0.4472F, 0.6529F, 0.4129F, 0.2758F, 0.1729F, 0.3101F, 0.1043F,
            0.1043F, 0.1043F, 0.1043F, 0.1386F, 0.1729F, 0.2415F, 0.1729F, 0.1386F, 0.1043F, 0.1729F,
            0.3101F, 0.2072F, 0.2415F, 0.3786F, 0.1729F, 0.2415F, 0.4472F, 0.3101F, 0.2415F, 0.3443F,
            0.4129F, 0.5501F, 0.7558F, 0.5158F, 0.3101F, 0.1729F, 0.4129F, 0.2072F, 0.1729F, 0.2758F,
            0.3786F, 0.5501F, 0.3786F, 0.2415F, 0.1043F, 0.1043F, 0.2415F, 0.1043F, 0.1043F, 0.2415F,
            0.1043F, 0.1043F, 0.1729F, 0.2758F, 0.4815F, 0.2415F, 0.3443F, 0.4815F, 0.3101F, 0.2072F,
            0.1043F, 0.1043F, 0.1729F, 0.1043F, 0.2415F, 0.1386F, 0.3443F, 0.1043F, 0.2072F, 0.3101F,
            0.1729F, 0.1043F, 0.1043F, 0.2072F, 0.1043F, 0.1729F, 0.2415F, 0.4472F, 0.6529F, 0.7901F,
            0.3101F, 0.2072F, 0.1043F, 0.3101F, 0.4472F, 0.6529F, 0.2758F, 0.7558F, 0.3786F, 0.2758F,
            0.4472F, 0.2072F, 0.3101F, 0.4129F, 0.2072F, 0.5843F, 0.3443F, 0.2072F, 0.1043F, 0.1043F,
            0.2415F, 0.1386F, 0.3443F, 0.2072F, 0.4815F, 0.1729F, 0.7215F, 0.4815F, 0.3443F, 0.2072F,
            0.1729F, 0.1386F, 0.1043F, 0.1043F, 0.1043F, 0.1043F, 0.2072F, 0.3443F, 0.1386F, 0.2415F,
            0.4815F, 0.3101F, 0.2072F, 0.1386F, 0.3443F
    };

    /**
     * Calls back synchronously on the caller's thread, without touching the engine or the cache.
     */
    public static void deliverWeights(int playerCurrentPosition, final WaveCallback callback) {
        if (callback != null) {
            callback.onWaveReady(playerCurrentPosition, WAVE_WEIGHTS);
        }
    }

    /**
     * Divides the value read from the file info at index 11 by 40, so 8000 gives 200; -1 signals
     * unreadable info and stops extractWave.
     */
    private static int getSampleUnit(String audioFile) {
        QVideoInfo videoInfo = QUtils.getVideoInfo(EngineContext.getEngine(), audioFile);
        if (videoInfo == null) return -1;

        int fileLength = videoInfo.get(11);
        return fileLength / 40;
    }

    private static QPCMETurboSetting createTurboSetting(int extractUnit) {
        QPCMETurboSetting setting = new QPCMETurboSetting();
        setting.extractUnit = extractUnit;
        setting.callOffBipolar = true;
        return setting;
    }


}
